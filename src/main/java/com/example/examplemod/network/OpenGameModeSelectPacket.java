/*
 * Empty clientbound command to open the game mode selection screen. write emits nothing and the
 * buffer constructor reads nothing. The handler queues work that opens the screen only when the
 * context's flow is clientbound.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.GameModeSelectionScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenGameModeSelectPacket() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenGameModeSelectPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "open_gamemode_select"));
    public static final StreamCodec<FriendlyByteBuf, OpenGameModeSelectPacket> STREAM_CODEC = CustomPacketPayload.codec(OpenGameModeSelectPacket::write, OpenGameModeSelectPacket::new);

    public OpenGameModeSelectPacket(FriendlyByteBuf buf) {
        // Consumes no bytes, matching the empty write.
        this();
    }

    public void write(final FriendlyByteBuf buf) {
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // The flow check ensures the client screen code runs only when the packet arrived from
            // the server; in any other direction the queued work does nothing.
            if (context.flow().isClientbound()) {
                OpenGameModeSelectPacket.openScreen();
            }
        });
    }

    /**
     * Client-only; reached solely through the clientbound branch above.
     */
    @OnlyIn(value=Dist.CLIENT)
    private static void openScreen() {
        GameModeSelectionScreen.open();
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
