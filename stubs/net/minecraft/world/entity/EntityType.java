// Stand-in for Minecraft's EntityType: name, height and a factory; the hostile mobs in use share the plain Mob.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("Player", 1.8F, null);
    public static final EntityType<Mob> ZOMBIE = mob("Zombie", 1.95F);
    public static final EntityType<Mob> ZOMBIE_VILLAGER = mob("Zombie Villager", 1.95F);
    public static final EntityType<Mob> DROWNED = mob("Drowned", 1.95F);
    public static final EntityType<Mob> HUSK = mob("Husk", 1.95F);
    public static final EntityType<Mob> SKELETON = mob("Skeleton", 1.99F);
    public static final EntityType<Mob> STRAY = mob("Stray", 1.99F);
    public static final EntityType<Mob> WITHER_SKELETON = mob("Wither Skeleton", 2.4F);
    public static final EntityType<Mob> CREEPER = mob("Creeper", 1.7F);
    public static final EntityType<Mob> SPIDER = mob("Spider", 0.9F);
    public static final EntityType<Mob> CAVE_SPIDER = mob("Cave Spider", 0.5F);
    public static final EntityType<Mob> ENDERMAN = mob("Enderman", 2.9F);
    public static final EntityType<Mob> SILVERFISH = mob("Silverfish", 0.3F);
    public static final EntityType<Mob> BLAZE = mob("Blaze", 1.8F);
    public static final EntityType<Mob> PIGLIN = mob("Piglin", 1.95F);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = mob("Zombified Piglin", 1.95F);
    public static final EntityType<Mob> WITCH = mob("Witch", 1.95F);

    private final String name;
    private final float height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.height = height;
        this.factory = factory;
    }

    private static EntityType<Mob> mob(String name, float height) {
        // Every mob type here builds a plain Mob, where Minecraft's types build their own classes
        // such as Zombie or Creeper, so instanceof checks on those never match.
        return new EntityType<>(name, height, Mob::new);
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public Component getDescription() {
        // A literal English name here, where Minecraft gives a translatable component.
        return Component.literal(name);
    }

    public float getHeight() {
        return height;
    }
}
