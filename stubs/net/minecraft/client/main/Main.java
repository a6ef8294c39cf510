// Stand-in for the game's launcher, and the console of the host: loads the mod, starts the integrated
// server on a world folder and runs one action a line (README lists them). What a player is told is
// printed as "[NAME] text"; the log goes to stderr.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

public class Main {
    private final MinecraftServer server;
    private final PrintStream out;
    private boolean running = true;

    /**
     * Mods load and the integrated server starts as soon as this is constructed, before any player
     * joins, whereas the game's client starts no server until a world is opened.
     */
    public Main(Path worldFolder, PrintStream out) throws Exception {
        ModLoader.load();
        this.out = out;
        this.server = new MinecraftServer(worldFolder, out);
        server.start();
    }

    /**
     * The game's launcher parses named options and opens a window. Here the only argument is an
     * optional world folder, defaulting to run/world, and each line read from standard input
     * becomes one action until stop or end of input.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "run/world"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (main.running && (line = in.readLine()) != null) {
            main.run(line);
        }
        main.run("stop");
    }

    /**
     * The game's launcher takes no console actions. Here a RuntimeException from one action is
     * printed and the loop goes on, and queued packets are flushed after every line, even one that
     * failed.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (!running || words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                case "leave" -> server.leave(player(words[1]));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.tick();
                    }
                }
                case "kill" -> {
                    for (ServerLevel level : server.getAllLevels()) {
                        level.getAllEntities().stream().filter(e -> e.getId() == Integer.parseInt(words[1])).forEach(Entity::kill);
                    }
                }
                case "creative" -> {
                    for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
                        out.println("[creative] " + tab.getKey() + " \"" + tab.getValue().getDisplayName().getString() + "\": "
                                + tab.getValue().getDisplayItems().stream().map(s -> s.getItem().toString()).toList());
                    }
                }
                case "stop" -> {
                    running = false;
                    server.stop();
                }
                default -> act(player(words[0]), line.trim().substring(words[0].length()).trim(), words);
            }
        } catch (RuntimeException e) {
            out.println("[host] cannot run \"" + line.trim() + "\": " + e);
        }
        PacketDistributor.flush();
    }

    private void act(ServerPlayer player, String rest, String[] words) {
        String name = "[" + player.getScoreboardName() + "] ";
        if (rest.startsWith("/")) {
            server.runCommand(player, rest.substring(1));
            return;
        }
        switch (words[1]) {
            case "use" -> {
                Item item = item(words[2]);
                player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                if (words.length > 5) {
                    BlockPos pos = new BlockPos(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                    item.useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, pos));
                } else {
                    item.use(player.level(), player, InteractionHand.MAIN_HAND);
                }
            }
            case "tp" -> player.teleportTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "dim" -> server.changeDimension(player, words[2]);
            case "give" -> player.getInventory().add(new ItemStack(item(words[2]), Integer.parseInt(words[3])));
            case "click" -> player.client.execute(() -> {
                String text = rest.substring("click".length()).trim();
                if (player.client.screen == null || !player.client.screen.press(text)) {
                    out.println(name + "no button \"" + text + "\" on the screen");
                }
            });
            case "screen" -> {
                GuiGraphics graphics = new GuiGraphics();
                player.client.execute(() -> {
                    if (player.client.screen != null) {
                        player.client.screen.render(graphics, 0, 0, 0);
                    }
                });
                out.println(name + "screen: " + (player.client.screen == null ? "none" : player.client.screen.getTitle().getString()));
                graphics.text.forEach(text -> out.println(name + "  " + text.replaceAll("§.", "")));
            }
            case "look" -> look(player, name);
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    // Renders one frame for the player: the entities it sees, then what the mod drew, in world coordinates.
    private void look(ServerPlayer player, String name) {
        Vec3 eye = new Vec3(player.getX(), player.getY() + 1.62, player.getZ());
        player.client.execute(() -> {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new Camera(eye)));
            }
        });
        for (Entity entity : player.client.level.entitiesForRendering()) {
            PlayerTeam team = server.getScoreboard().getPlayersTeam(entity.getScoreboardName());
            out.printf("%sentity %d %s at %.1f %.1f %.1f%s%s%n", name, entity.getId(), entity.getName().getString(),
                    entity.getX(), entity.getY(), entity.getZ(), entity.hasGlowingTag() ? " glowing" : "",
                    team == null ? "" : " team " + team.getName() + " " + team.getColor());
        }
        MultiBufferSource.BufferSource buffers = player.client.renderBuffers().bufferSource();
        for (VertexConsumer.Drawn drawn : buffers.drawn) {
            StringBuilder at = new StringBuilder();
            for (Vector3f point : drawn.points()) {
                at.append(String.format(" (%.2f %.2f %.2f)", point.x + eye.x, point.y + eye.y, point.z + eye.z));
            }
            out.println(name + "drawn " + drawn.what() + " at" + at);
        }
        buffers.drawn.clear();
    }

    private ServerPlayer player(String name) {
        return server.getPlayers().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private static Item item(String name) {
        for (Map.Entry<ResourceLocation, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            if (entry.getKey().toString().equals(name) || entry.getKey().getPath().equals(name)) {
                return entry.getValue();
            }
        }
        throw new IllegalArgumentException("no item " + name);
    }
}
