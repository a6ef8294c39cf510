/*
 * Checks the 钻石下注 mode: rewards and losses in diamonds, the growing stake, draws and the ranking
 * by total winnings.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.betting.BettingGameManager;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiamondDuelTest {
    @TempDir
    Path world;

    @Test
    void rightPickWinsRewardAndRankingFollowsWinnings() throws Exception {
        Host host = Host.duel(world, "钻石下注");
        host.run("Alice click Select Team 1", "Bob click Select Team 2");
        String out = host.resolve(2);
        assertTrue(out.contains("[Alice] 猜对了！获得 3 钻石！累计: 3"), out);
        assertTrue(out.contains("[Bob] 猜错了！失去 1 钻石。"), out);
        // The next round's stake rises to 2 diamonds, and a right pick then earns 6.
        assertTrue(out.contains("[Bob] 本回合下注: 2 钻石 | 猜对奖励: 6 钻石"), out);
        // Alice pays 1 and wins 3 back, so 20 - 1 + 3 = 22. Bob only pays his 1, leaving 19.
        assertEquals(22, host.diamonds("Alice"));
        assertEquals(19, host.diamonds("Bob"));
        host.run("Alice /bet round 10");
        out = host.resolve(2);
        // Jumping to round 10 ends the game and ranks players by total diamonds won.
        assertTrue(out.contains("[Bob] 第1名: Alice - 累计获得: 3 钻石"), out);
    }

    @Test
    void drawRefundsAndTooFewDiamondsAreRefused() throws Exception {
        Host host = Host.duel(world, "钻石下注");
        host.run("Alice click Select Team 1", "Bob click Select Team 2");
        String out = host.resolve(1, 2);
        assertTrue(out.contains("[Alice] 平局！返还 1 钻石。"), out);
        // The draw returns each stake, so both players are back at 20.
        assertEquals(20, host.diamonds("Alice"));
        assertEquals(20, host.diamonds("Bob"));
        // Removing 19 leaves Bob 1 diamond, fewer than the 2 the stake now needs.
        BettingGameManager.getInstance().deductBet(host.player("Bob"), 19);
        out = host.run("Bob click Select Team 2");
        assertTrue(out.contains("[Bob] 错误：你没有足够的钻石！需要 2 钻石！"), out);
        assertEquals(1, host.diamonds("Bob"));
    }
}
