// Stand-in for Minecraft's Entity: id, type, position and the few flags in use; no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean glowing;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public Component getName() {
        return type.getDescription();
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public boolean isInvisibleTo(Player player) {
        // Always false here; Minecraft's Entity reports an invisible entity as hidden unless the
        // player is a spectator or shares a team that sees invisible friends.
        return false;
    }

    public boolean isAlive() {
        // Only removal counts here; Minecraft's LivingEntity also needs health above zero.
        return removalReason == null;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
