/*
 * Drives a Host console on a temporary world to check the betting area selector from start to end.
 * An operator uses the selector on two corners; the tests then read chat output, what clients
 * draw, the saved area after a restart, one area per dimension, teleporting into the area, and
 * deletion. Each test builds its own Host, which resets the mod's static state first.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaSelectionTest {
    @TempDir
    Path world;

    @Test
    void operatorSelectsAreaAndEveryClientGetsIt() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "join Bob");
        String out = host.run("Alice use betting_area_selector 0 63 0", "Alice use betting_area_selector 10 63 10");
        // Corners 0 and 10 are both included, so each side covers 11 blocks: 11 x 11 = 121.
        assertTrue(out.contains("[Alice] 大小: 11 x 11 = 121 格"), out);
        String look = host.run("Bob look");
        // Bob never touched the selector, so the box he draws proves the area reached other
        // clients. It spans block edges 0 to 11 and one block in Y, from 63 to 64.
        assertTrue(look.contains("drawn lines box #ffff00 at (0.00 63.00 0.00) (11.00 64.00 11.00)"), look);
    }

    @Test
    void nonOperatorIsRefused() throws Exception {
        Host host = new Host(world);
        host.run("join Bob");
        String out = host.run("Bob use betting_area_selector 0 63 0", "Bob use betting_area_selector 10 63 10", "Bob /bet area");
        assertTrue(out.contains("[Bob] 只有管理员可以使用竞猜区域划分器！"), out);
        // The missing start message shows that the refused use recorded no first corner.
        assertFalse(out.contains("已设置起点"), out);
        // The bet command is not offered to a non-operator, so Brigadier reports it as unknown.
        assertTrue(out.contains("[Bob] Unknown or incomplete command: bet area"), out);
    }

    private static final String BOX = "drawn lines box #ffff00 at (0.00 63.00 0.00) (11.00 64.00 11.00)";
    private static final String A = "Alice use betting_area_selector ";

    @Test
    void areaSurvivesRestart() throws Exception {
        // The first host stops before the second opens the same folder. The second host's
        // constructor clears static state, so the area shown after the restart must come from the
        // saved world.
        new Host(world).run("join Alice op", A + "0 63 0", A + "10 63 10", "stop");
        String out = new Host(world).run("join Alice op", "Alice /bet area");
        assertTrue(out.contains("[Alice] 坐标: 0,63,0 -> 10,63,10"), out);
    }

    @Test
    void areaSyncedOnLoginAndDimensionChange() throws Exception {
        Host host = new Host(world);
        // Alice moves to the nether before Bob joins, so Bob can only get the overworld area
        // through the sync at login.
        host.run("join Alice op", A + "0 63 0", A + "10 63 10", "Alice dim the_nether", "join Bob");
        String out = host.run("Bob look");
        assertTrue(out.contains(BOX), out);
        out = host.run("Bob dim the_nether", "Bob look");
        // The nether has no area, so after the dimension change nothing may be drawn.
        assertFalse(out.contains("drawn lines box"), out);
        out = host.run("Bob dim overworld", "Bob look");
        assertTrue(out.contains(BOX), out);
    }

    @Test
    void areaShownAndDeleted() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "join Bob", A + "0 63 0", A + "10 63 10");
        // Order matters here: show, delete, let Bob look, then ask again, so the last query meets
        // the empty state.
        String out = host.run("Alice /bet area", "Alice /bet area delete", "Bob look", "Alice /bet area");
        // The trailing newline makes sure the coordinates end the line, with nothing appended
        // after the second corner.
        assertTrue(out.contains("[Alice] 坐标: 0,63,0 -> 10,63,10\n"), out);
        assertTrue(out.contains("[Alice] 竞猜区域已删除！"), out);
        assertFalse(out.contains("drawn lines box"), out);
        assertTrue(out.contains("[Alice] 错误：当前世界尚未设置竞猜区域！"), out);
    }

    @Test
    void teleportFindsSafeSpotOrClimbsToAir() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "Alice dim the_nether", A + "0 50 0", A + "10 50 10");
        // The area is centred at 5.5, which is block 5 of 0..10 plus half a block. In the nether
        // the area sits at y 50 yet the player lands at 64; in the end and the overworld the
        // area's own height is kept.
        assertTrue(host.run("Alice /bet tp", "Alice look").contains("Alice at 5.5 64.0 5.5"));
        host.run("Alice dim the_end", A + "0 100 0", A + "10 100 10");
        assertTrue(host.run("Alice /bet tp", "Alice look").contains("Alice at 5.5 100.0 5.5"));
        host.run("Alice dim overworld", A + "0 64 0", A + "10 64 10");
        String out = host.run("Alice /bet tp", "Alice look");
        assertTrue(out.contains("Alice at 5.5 64.0 5.5"), out);
    }

    @Test
    void cornersNormalisedAndYMismatchDropsFirstPoint() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op");
        String out = host.run(A + "10 63 -3", A + "4 63 5");
        // Corners given as (10, 63, -3) and (4, 63, 5) are stored as minimum (4, 63, -3) and
        // maximum (10, 63, 5).
        assertTrue(out.contains("[Alice] 坐标: 4,63,-3 -> 10,63,5"), out);
        out = host.run(A + "0 63 0", A + "5 64 5", A + "5 63 5");
        // A second point at y 64 does not match 63, so the first point is dropped and the next
        // use, (5, 63, 5), becomes the new start.
        assertTrue(out.contains("[Alice] 错误：两个点必须在同一Y轴上！请重新选择起点。\n[Alice] 已设置起点: 5, 63, 5"), out);
    }

    @Test
    void oneAreaPerDimension() throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", A + "0 63 0", A + "10 63 10");
        // Alice is still in the overworld when she first selects 20..30, so she is refused because
        // an area exists there. Once she has moved to the nether, the same corners succeed.
        String out = host.run("join Bob", "Bob dim the_nether", A + "20 63 20", A + "30 63 30", "Alice /bet area",
                "Alice dim the_nether", A + "20 63 20", A + "30 63 30");
        assertTrue(out.contains("[Alice] 错误：该世界已有一个竞猜区域！请先使用 /bet area delete 删除。"), out);
        assertTrue(out.contains("[Alice] 坐标: 0,63,0 -> 10,63,10"), out);
        assertTrue(out.contains("[Alice] 坐标: 20,63,20 -> 30,63,30"), out);
    }
}
