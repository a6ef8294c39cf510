// Stand-in for Minecraft's StreamMemberEncoder: the value writes itself into the buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
