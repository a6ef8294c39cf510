// Stand-in for Minecraft's integrated server: three flat dimensions, the joined players, commands,
// ticks and saving. What a player is told is printed to the host's output as "[NAME] text".
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public MinecraftServer(Path worldFolder, PrintStream out) {
        this.out = out;
        HolderLookup.Provider registries = new HolderLookup.Provider() {
        };
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldFolder.resolve("data"), registries)));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionDataStorage(worldFolder.resolve("DIM-1/data"), registries)));
        levels.put(Level.END, new ServerLevel(this, Level.END, new DimensionDataStorage(worldFolder.resolve("DIM1/data"), registries)));
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        // Only these two events are posted, whereas a real server also fires
        // ServerAboutToStartEvent and ServerStartedEvent.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public Difficulty getDifficulty() {
        // Always normal here, whereas Minecraft returns the world's configured difficulty.
        return Difficulty.NORMAL;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void tell(ServerPlayer player, Component message) {
        out.println("[" + player.getScoreboardName() + "] " + message.getString().replaceAll("§.", ""));
    }

    public ServerPlayer join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name, op ? 4 : 0);
        player.setPos(0, 64, 0);
        player.client = new Minecraft(new User(name));
        player.client.level = new ClientLevel(overworld());
        player.client.player = new LocalPlayer(player.client.level, player.getUUID(), name);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        PacketDistributor.flush();
        return player;
    }

    public void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        PacketDistributor.flush();
    }

    public void changeDimension(ServerPlayer player, String dimension) {
        for (ServerLevel level : levels.values()) {
            if (level.dimension().location().getPath().equals(dimension)) {
                player.teleportTo(level, player.getX(), player.getY(), player.getZ());
                player.client.level = new ClientLevel(level);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
                PacketDistributor.flush();
                return;
            }
        }
        throw new IllegalArgumentException("Unknown dimension: " + dimension);
    }

    public void runCommand(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
        PacketDistributor.flush();
    }

    // One server tick, then one tick of every client's open screen.
    public void tick() {
        // Only the Post event fires here, whereas NeoForge on a real server also fires
        // ServerTickEvent.Pre and ticks levels and entities in between.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        PacketDistributor.flush();
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.client.execute(() -> {
                if (player.client.screen != null) {
                    player.client.screen.tick();
                }
            });
            PacketDistributor.flush();
        }
    }

    public void stop() {
        // Only ServerStoppingEvent is posted and only saved data is written, whereas a real server
        // also saves chunks and players and fires ServerStoppedEvent.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        LOGGER.info("Saving worlds");
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
