// Stand-in for NeoForge's PayloadRegistrar: keeps each payload's codec and handler for its direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<String, Registration<?>> REGISTRATIONS = new HashMap<>();
    /**
     * Stored but never compared, where NeoForge checks the version on both sides.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second registration for the same id and direction silently replaces the first, where
        // NeoForge rejects duplicates.
        REGISTRATIONS.put(type.id() + " " + PacketFlow.SERVERBOUND, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id() + " " + PacketFlow.CLIENTBOUND, new Registration<>(codec, handler));
        return this;
    }

    public static Registration<?> get(ResourceLocation id, PacketFlow flow) {
        Registration<?> registration = REGISTRATIONS.get(id + " " + flow);
        if (registration == null) {
            throw new IllegalStateException("Payload " + id + " may not be sent " + flow);
        }
        return registration;
    }

    public record Registration<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
