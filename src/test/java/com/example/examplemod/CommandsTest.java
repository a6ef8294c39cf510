/*
 * Checks the bet subcommands for mode, info, team info, round, stop and cancel, each run on a
 * fresh host where Alice has already set an area.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path world;

    private Host area() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "Alice use betting_area_selector 0 63 0", "Alice use betting_area_selector 10 63 10");
        return host;
    }

    @Test
    void modeInfoAndTeamInfo() throws Exception {
        Host host = area();
        String out = host.run("Alice use team_selector", "Alice /bet mode diamond", "Alice /bet info", "Alice /bet teaminfo");
        assertTrue(out.contains("[Alice] 模式: 钻石下注对决"), out);
        assertTrue(out.contains("[Alice] 队伍信息:"), out);
        out = host.run("Alice /bet start", "Alice /bet mode gift");
        assertTrue(out.contains("[Alice] 错误：游戏进行中，无法切换模式！"), out);
    }

    @Test
    void roundStopAndCancel() throws Exception {
        Host host = area();
        String out = host.run("Alice /bet start", "Alice /bet round 11", "Alice /bet round 10", "Alice /bet info");
        // The round argument is limited to 10, and Brigadier's own message rejects 11.
        assertTrue(out.contains("[Alice] Integer must not be more than 10, found 11"), out);
        assertTrue(out.contains("[Alice] 回合: 10/10"), out);
        out = host.run("Alice /bet stop", "Alice /bet stop");
        // A second stop finds no running game, so it prints the error right after the stop
        // message.
        assertTrue(out.contains("[Alice] 游戏已停止！\n[Alice] 错误：游戏尚未开始！"), out);
        out = host.run("Alice /bet start", "Alice /bet cancel", "Alice /bet info");
        // After cancelling, the status returns to 未开始.
        assertTrue(out.contains("[Alice] 游戏已取消！") && out.contains("[Alice] 状态: 未开始"), out);
    }
}
