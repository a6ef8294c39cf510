// Stand-in for Minecraft's BlockBehaviour: only the Properties builder.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

/**
 * Properties records only a map color; strength, sound and Minecraft's other block settings are
 * absent.
 */
public abstract class BlockBehaviour {
    public static class Properties {
        MapColor mapColor = MapColor.NONE;

        public static Properties of() {
            return new Properties();
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }
    }
}
