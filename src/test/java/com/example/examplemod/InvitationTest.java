/*
 * Checks the invitation flow around the team selector: invite, accept or decline, the 10-second
 * answer window, the countdown to the mode choice, who may choose the mode, and automatic invites
 * for players near the area. near() places both players next to an 11 x 11 area.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.GameModeSelectPacket;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvitationTest {
    @TempDir
    Path world;

    private Host near() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "join Bob", "Alice use betting_area_selector 0 63 0",
                "Alice use betting_area_selector 10 63 10", "Alice tp 5 64 5", "Bob tp 6 64 6");
        return host;
    }

    @Test
    void inviteAcceptCountdownModeChoiceStartsGame() throws Exception {
        Host host = near();
        String out = host.run("Alice use team_selector", "Bob screen");
        assertTrue(out.contains("[Bob]   邀请者: Alice"), out);
        out = host.run("Bob click 接受", "Alice screen");
        assertTrue(out.contains("[Alice]   已接受: 2/2 人"), out);
        // After the 200-tick countdown the inviter gets the mode choice.
        out = host.run("tick 200", "Alice screen");
        assertTrue(out.contains("[Alice]   选择玩法"), out);
        // Forty ticks later only the inviter still has the mode screen, and no new invitation has
        // been detected.
        out = host.run("tick 40", "Alice screen", "Bob screen");
        assertTrue(out.contains("[Alice]   选择玩法") && out.contains("[Bob] screen: none"), out);
        assertFalse(out.contains("检测到"), out);
        out = host.run("Alice click 礼物对决", "Alice screen");
        assertTrue(out.contains("[Alice] 玩法已选择: 礼物对决！游戏开始！"), out);
        assertTrue(out.contains("[Bob] 玩法已选择: 礼物对决！游戏开始！"), out);
        assertTrue(out.contains("[Alice] screen: Team Selection"), out);
    }

    @Test
    void betCommandsRefuseSecondAcceptAndDeclineCancels() throws Exception {
        Host host = new Host(world);
        // Bob is far away when the selector is used and comes back only afterwards, so the /bet
        // invite command finds exactly 1 player to invite.
        host.run("join Alice op", "join Bob", "Alice use betting_area_selector 0 63 0",
                "Alice use betting_area_selector 10 63 10", "Alice tp 5 64 5", "Bob tp 100 64 100",
                "Alice use team_selector", "Bob tp 6 64 6");
        String out = host.run("Alice /bet invite", "Alice /bet accept", "Bob /bet decline");
        assertTrue(out.contains("[Alice] 已向 1 名玩家发送邀请！"), out);
        // The inviter already counts as accepted, so accepting again is refused.
        assertTrue(out.contains("[Alice] 你已经接受过了！"), out);
        // A decline leaves fewer than 2 players, so the invitation is cancelled.
        assertTrue(out.contains("[Bob] 已拒绝。") && out.contains("[Alice] [斗蛐蛐] 人数不足，已取消！"), out);
    }

    @Test
    void unansweredInviteClosesAfterTenSecondsAndIsCancelled() throws Exception {
        Host host = near();
        host.run("Alice use team_selector");
        // The invitation lasts 200 ticks, which is 10 seconds at 20 ticks per second, so after 199
        // ticks it is still open.
        String out = host.run("tick 199", "Bob screen");
        assertTrue(out.contains("[Bob] screen: Invite") && !out.contains("已取消"), out);
        out = host.run("tick 1", "Bob screen");
        assertTrue(out.contains("[Bob] screen: none"), out);
        assertTrue(out.contains("[Alice] [斗蛐蛐] 人数不足，已取消！"), out);
    }

    @Test
    void onlyInviterChoosesMode() throws Exception {
        Host host = near();
        host.run("Alice use team_selector", "Bob click 接受", "tick 200");
        // Bob sends the mode choice packet himself and is refused because he is not the inviter.
        String out = host.send("Bob", new GameModeSelectPacket(1));
        assertTrue(out.contains("[Bob] 只有邀请者能选择玩法！"), out);
        out = host.run("Alice click 礼物对决");
        assertTrue(out.contains("[Alice] 玩法已选择: 礼物对决！游戏开始！"), out);
    }

    @Test
    void playersNearAreaAreInvitedOnTickAndCancelledWhenTheyLeave() throws Exception {
        Host host = near();
        // With Bob away, the selector reports too few players and the next tick detects no one.
        String out = host.run("Bob tp 100 64 100", "Alice use team_selector", "tick 1");
        assertTrue(out.contains("[Alice] 附近需要至少2名玩家！") && !out.contains("检测到"), out);
        out = host.run("Bob tp 6 64 6", "tick 1", "Bob screen");
        // Once Bob is back near the area, a single tick detects both players and sends the
        // invitation.
        assertTrue(out.contains("[Bob] [斗蛐蛐] 检测到 2 名玩家！已发送邀请..."), out);
        assertTrue(out.contains("[Bob] screen: Invite"), out);
        out = host.run("Bob tp 100 64 100", "tick 1");
        assertTrue(out.contains("[Alice] [斗蛐蛐] 人数不足，已取消！"), out);
    }
}
