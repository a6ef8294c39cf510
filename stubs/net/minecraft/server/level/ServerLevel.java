// Stand-in for Minecraft's ServerLevel: a dimension of the server, its entities and its saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : server.getPlayers()) {
            if (player.level() == this) {
                players.add(player);
            }
        }
        return players;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerScoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public Difficulty getDifficulty() {
        return server.getDifficulty();
    }

    public boolean addFreshEntity(Entity entity) {
        // Always true here and a duplicate is kept; Minecraft's ServerLevel refuses an entity
        // whose UUID is already loaded and returns false.
        return entities.add(entity);
    }

    // Living entities of this level, players included.
    public List<Entity> getAllEntities() {
        entities.removeIf(entity -> !entity.isAlive());
        List<Entity> all = new ArrayList<>(players());
        all.addAll(entities);
        return all;
    }
}
