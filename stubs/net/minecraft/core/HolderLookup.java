// Stand-in for Minecraft's HolderLookup: only the Provider type handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
