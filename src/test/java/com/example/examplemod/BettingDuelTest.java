/*
 * Checks the 竞猜对决 mode from game start to the final winner: team spawning, the diamond cost of a
 * pick, refusals, protection and elimination, round outcomes and player labels. Most tests begin
 * from Host.duel with the team screen open. The helpers count substrings, count mobs that have a
 * target, and send a team pick straight from a player's client.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.TeamSelectPacket;

import java.nio.file.Path;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BettingDuelTest {
    @TempDir
    Path world;

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
        // example, "aXbX" split on "X" gives three pieces, which means 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** Mobs that have a target: they fight only once betting has closed. */
    private static long targeting(Host host) {
        // Counts every entity in Alice's level that is a Mob with a non-null target.
        return ((ServerLevel) host.player("Alice").level()).getAllEntities().stream()
                .filter(e -> e instanceof Mob m && m.getTarget() != null).count();
    }

    private static String bet(Host host, String name, int team) {
        // Sends the pick as the client would, without going through the screen, and returns what
        // the server printed.
        return host.send(name, new TeamSelectPacket(team));
    }

    @Test
    void betStartSpawnsGlowingTeamsAndOpensTeamSelection() throws Exception {
        Host host = new Host(world);
        String out = host.run("join Alice op", "join Bob", "Alice use betting_area_selector 0 63 0",
                "Alice use betting_area_selector 10 63 10", "Alice tp 5 64 5", "Bob tp 6 64 6",
                "Alice use team_selector", "Bob click 接受", "Alice /bet start", "Alice screen", "Bob screen", "Alice look");
        assertTrue(out.contains("[Alice] 游戏已启动！"), out);
        assertTrue(out.contains("[Alice] screen: Team Selection") && out.contains("[Bob] screen: Team Selection"), out);
        int red = count(out, " glowing team betting_team1 RED");
        int blue = count(out, " glowing team betting_team2 BLUE");
        // Each team must spawn between 3 and 10 mobs.
        assertTrue(red >= 3 && red <= 10 && blue >= 3 && blue <= 10, out);
        // Every team-tagged mob must be one of the glowing red or blue ones.
        assertEquals(red + blue, count(out, " team betting_team"), out);
    }

    @Test
    void betCostsADiamondAndLabelsShowTeams() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        String out = host.run("Bob click Select Team 2", "Alice look");
        assertTrue(out.contains("[Bob] 你已选择队伍"), out);
        // Twenty diamonds minus the one-diamond pick leaves 19.
        assertEquals(19, host.diamonds("Bob"));
        // The label for team 2 is blue and hangs 2.30 above Bob's feet at y 64.
        assertTrue(Pattern.compile("drawn text \"P2\" #0000ff at \\(6\\.\\d+ 66\\.30 6\\.00\\)").matcher(out).find(), out);
        assertTrue(out.contains("drawn text \"T1\" #ff0000") && out.contains("drawn text \"T2\" #0000ff"), out);
    }

    @Test
    void betRefusals() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        // Emptying Alice's inventory makes her pick fail for lack of diamonds.
        host.player("Alice").getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        String out = host.run("join Carol", "Alice click Select Team 1", "Bob click Select Team 2")
                + bet(host, "Bob", 1) + bet(host, "Carol", 1);
        assertTrue(out.contains("[Alice] 错误：你没有足够的钻石！"), out);
        assertTrue(out.contains("[Bob] 你已经选择过了！"), out);
        // The refused second pick takes no diamond, so Bob still has 19.
        assertEquals(19, host.diamonds("Bob"));
        assertTrue(out.contains("[Carol] 错误：你没有接受邀请"), out);
        // After 100 ticks the betting window is closed, so the fresh diamonds do not make her pick
        // valid.
        host.run("Alice give diamond 5", "tick 100");
        out = bet(host, "Alice", 1);
        assertTrue(out.contains("[Alice] 错误：当前不是下注时间！"), out);
        host.run("Alice /bet stop");
        out = bet(host, "Alice", 1);
        assertTrue(out.contains("[Alice] 错误：游戏尚未开始！"), out);
    }

    @Test
    void protectionSavesOneWrongPickThenElimination() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        host.run("Alice click Select Team 1", "Bob click Select Team 2");
        // Killing team 2 makes team 1 win: Alice is right, and Bob is wrong but keeps his place by
        // spending his protection.
        String out = host.resolve(2);
        assertTrue(out.contains("[Alice] 恭喜！你猜对了！"), out);
        assertTrue(out.contains("[Bob] 猜错了，但保护还在！保护已消耗。"), out);
        host.run("Alice click Select Team 1", "Bob click Select Team 2");
        // With no protection left, Bob is eliminated and Alice remains as the sole winner.
        out = host.resolve(2);
        assertTrue(out.contains("[Bob] 猜错了！你已被淘汰！") && out.contains("[Alice] 获胜者: Alice！"), out);
    }

    @Test
    void missingPickSpendsProtectionAndFromRoundSixEliminates() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        host.run("Alice click Select Team 1");
        String out = host.resolve(2);
        assertTrue(out.contains("[Bob] 你没有选择队伍！保护已消耗。") && !out.contains("淘汰"), out);
        // From round 6 a wrong pick eliminates Alice even though her protection is unused, and
        // Bob, who made no pick, is eliminated too.
        host.run("Alice /bet round 6", "Alice click Select Team 1");
        out = host.resolve(1);
        assertTrue(out.contains("[Alice] 猜错了！你已被淘汰！"), out);
        assertTrue(out.contains("[Bob] 你没有选择队伍，已被淘汰！"), out);
    }

    @Test
    void roundEndsWithMoreSurvivorsWinningAndDoubleWipeIsDraw() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        int t1 = host.mobs("Alice", 1).size();
        int t2 = host.mobs("Alice", 2).size();
        // Tick 99 is still inside the 100-tick betting window, so no mob has a target yet.
        host.run("Alice click Select Team 1", "Bob click Select Team 2", "tick 99");
        assertEquals(0, targeting(host));
        // 99 + 600 = 699 ticks have passed and the round is still open; the next tick ends it.
        String out = host.run("tick 600");
        assertFalse(out.contains("回合结束"), out);
        assertTrue(targeting(host) > 0);
        out = host.run("tick 1");
        // The expected outcome comes from the starting counts. With 5 red and 4 blue it is 队伍1;
        // with equal counts it is 平局！.
        assertTrue(out.contains("第 1 回合结束！" + (t1 > t2 ? "队伍1" : t2 > t1 ? "队伍2" : "平局！")), out);
        // When the round ends, every mob's target is cleared.
        assertEquals(0, targeting(host));
        host.run("Alice click Select Team 1", "Bob click Select Team 2");
        // Both teams are wiped out, so the round is a draw that eliminates no one and moves to
        // round 3.
        out = host.resolve(1, 2);
        assertTrue(out.contains("[Alice] 本回合平局！") && out.contains("[Bob] 本回合平局！"), out);
        assertTrue(out.contains("=== 第 3 回合 ===") && !out.contains("淘汰"), out);
    }

    @Test
    void lastRoundNamesEverySurvivor() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        // Round 10 is the last. Both players picked team 1 and team 1 wins, so both are named, in
        // either order.
        host.run("Alice /bet round 10", "Alice click Select Team 1", "Bob click Select Team 1");
        String out = host.resolve(2);
        assertTrue(Pattern.compile("\\[Alice\\] 获胜者: (Alice、Bob|Bob、Alice)！").matcher(out).find(), out);
    }

    @Test
    void logoutClearsPlayerLabel() throws Exception {
        Host host = Host.duel(world, "竞猜对决");
        String out = host.run("Bob click Select Team 2", "Alice look");
        assertTrue(out.contains("\"P2\""), out);
        // Leaving removes Bob's label, and joining again does not bring it back.
        out = host.run("leave Bob", "join Bob", "Alice look");
        assertTrue(out.contains("Bob at") && !out.contains("\"P2\""), out);
    }
}
