// Stand-in for Minecraft's NBT Tag: values are kept as Java objects and saved with Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;

    int getId();
}
