package com.example.examplemod;

import com.example.examplemod.betting.AreaHighlightRenderer;
import com.example.examplemod.betting.BettingAreaSelectorItem;
import com.example.examplemod.betting.BettingGameManager;
import com.example.examplemod.betting.PlayerTeamRenderer;
import com.example.examplemod.network.BettingNetwork;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The console of the host on a world folder, for tests: lines go in as a person types them, and
 * what they print comes back. The mod keeps static state, so it is reset before each host starts.
 */
final class Host {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main;
    private int seen;

    Host(Path world) throws Exception {
        Field instance = BettingGameManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field playerTeams = PlayerTeamRenderer.class.getDeclaredField("playerTeams");
        playerTeams.setAccessible(true);
        ((Map<?, ?>) playerTeams.get(null)).clear();
        PlayerTeamRenderer.clearAllMobTeams();
        BettingAreaSelectorItem.clearAllClientData();
        AreaHighlightRenderer.clearOutlines();
        main = new Main(world, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /**
     * Two players and an 11 x 11 area from 0 63 0 to 10 63 10, both near it with 20 diamonds;
     * Alice (op) invites with the team selector, Bob accepts, the countdown ends and Alice presses
     * the mode button. The team selection screen is then open for both.
     */
    static Host duel(Path world, String modeButton) throws Exception {
        Host host = new Host(world);
        host.run("join Alice op", "join Bob",
                "Alice use betting_area_selector 0 63 0", "Alice use betting_area_selector 10 63 10",
                "Alice tp 5 64 5", "Bob tp 6 64 6", "Alice give diamond 20", "Bob give diamond 20",
                "Alice use team_selector", "Bob click 接受", "tick 200", "Alice click " + modeButton);
        return host;
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) {
            main.run(line);
        }
        String all = bytes.toString(StandardCharsets.UTF_8);
        String printed = all.substring(seen);
        seen = all.length();
        return printed;
    }

    ServerPlayer player(String name) {
        return ServerLifecycleHooks.getCurrentServer().getPlayers().stream()
                .filter(p -> p.getScoreboardName().equals(name)).findFirst().orElseThrow();
    }

    /** Sends a payload from the player's client, as its screens do. */
    String send(String name, CustomPacketPayload payload) {
        player(name).client.execute(() -> BettingNetwork.sendToServer(payload));
        PacketDistributor.flush();
        return run();
    }

    /** Ids of a team's living mobs, as the player's look shows them. */
    List<Integer> mobs(String viewer, int team) {
        Matcher m = Pattern.compile("entity (\\d+) .* team betting_team" + team).matcher(run(viewer + " look"));
        return m.results().map(r -> Integer.parseInt(r.group(1))).toList();
    }

    /**
     * Ends the betting countdown, kills every mob of the given teams (as a fight the stand-in does
     * not run would) and lets the round resolve; returns what the resolution printed.
     */
    String resolve(int... killedTeams) {
        run("tick 100");
        for (int team : killedTeams) {
            for (int id : mobs("Alice", team)) {
                run("kill " + id);
            }
        }
        return run("tick 1");
    }

    int diamonds(String name) {
        return player(name).getInventory().items.stream()
                .filter(s -> s.getItem() == Items.DIAMOND).mapToInt(ItemStack::getCount).sum();
    }
}
