/*
 * Clientbound signal with no payload that tells the client to drop its betting area data and the
 * outlines drawn for it. Encoding writes nothing and decoding builds a fresh instance, so only the
 * type id crosses the wire. The handler queues both clear calls onto the client's main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.AreaHighlightRenderer;
import com.example.examplemod.betting.BettingAreaSelectorItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ClearAreaPacket() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClearAreaPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity","clear_area"));

    /**
     * encode writes zero bytes and decode reads zero bytes, so both sides agree the body is empty.
     */
    public static final StreamCodec<FriendlyByteBuf, ClearAreaPacket> STREAM_CODEC = CustomPacketPayload.codec(ClearAreaPacket::encode, ClearAreaPacket::decode);

    public ClearAreaPacket() {
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static ClearAreaPacket decode(FriendlyByteBuf buf) {
        return new ClearAreaPacket();
    }

    private static void encode(ClearAreaPacket packet, FriendlyByteBuf buf) {
    }

    public void handle(IPayloadContext context) {
        // The clears are deferred so client state is changed off the network thread. Selector data
        // is cleared first, then the outlines.
        context.enqueueWork(() -> {
            // Clear all client data
            BettingAreaSelectorItem.clearAllClientData();
            // Clear area outlines
            AreaHighlightRenderer.clearOutlines();
        });
    }
}
