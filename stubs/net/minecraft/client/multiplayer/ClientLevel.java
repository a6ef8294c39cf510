// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level it is in.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true);
        this.serverLevel = serverLevel;
    }

    @Override
    public List<ServerPlayer> players() {
        return serverLevel.players();
    }

    public Iterable<Entity> entitiesForRendering() {
        return serverLevel.getAllEntities();
    }
}
