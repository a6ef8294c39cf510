/*
 * Starts a host with the "creative" line and checks that the mod's creative tab lists both items,
 * that the block appears in Building Blocks, and that common and client setup both ran.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {
    @TempDir
    Path world;

    @Test
    void registersTabsAndRunsSetup() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The setup messages are read from standard error, so it is captured for the duration of
        // the run.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        String out;
        try {
            out = new Host(world).run("creative");
        } finally {
            // Restoring in finally gives later tests the real standard error even if starting the
            // host fails.
            System.setErr(err);
        }
        assertTrue(out.contains("[creative] rivalchannelminecraftcity:example_tab \"争锋频道：我的世界城\": "
                + "[rivalchannelminecraftcity:betting_area_selector, rivalchannelminecraftcity:team_selector]"), out);
        assertTrue(out.contains("[creative] minecraft:building_blocks \"Building Blocks\": [rivalchannelminecraftcity:example_block]"), out);
        String logged = log.toString(StandardCharsets.UTF_8);
        assertTrue(logged.contains("HELLO FROM COMMON SETUP") && logged.contains("HELLO FROM CLIENT SETUP"), logged);
    }
}
