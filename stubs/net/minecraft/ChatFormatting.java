// Stand-in for Minecraft's ChatFormatting: the colours in use.
package net.minecraft;

public enum ChatFormatting {
    RED,
    BLUE
}
