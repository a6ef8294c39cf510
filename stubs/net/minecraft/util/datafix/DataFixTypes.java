// Stand-in for Minecraft's DataFixTypes: no data fixing is done.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
