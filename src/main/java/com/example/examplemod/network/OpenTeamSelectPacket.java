/*
 * Empty clientbound command to open the team selection screen, so only its type id crosses the
 * wire. The static encode and decode pair writes and reads nothing. The handler queues the
 * instance method that opens TeamSelectionScreen on the client thread. Unlike
 * OpenGameModeSelectPacket, it applies no flow check.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.TeamSelectionScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenTeamSelectPacket() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenTeamSelectPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "open_team_select"));
    public static final StreamCodec<FriendlyByteBuf, OpenTeamSelectPacket> STREAM_CODEC = CustomPacketPayload.codec(OpenTeamSelectPacket::encode, OpenTeamSelectPacket::decode);

    public OpenTeamSelectPacket() {
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static OpenTeamSelectPacket decode(FriendlyByteBuf buf) {
        return new OpenTeamSelectPacket();
    }

    private static void encode(OpenTeamSelectPacket packet, FriendlyByteBuf buf) {
    }

    public void handle(IPayloadContext context) {
        // The method reference is bound to this instance and runs later on the client main thread.
        context.enqueueWork(this::openTeamSelection);
    }

    /**
     * Client-only, keeping the screen reference within the clientbound path.
     */
    @OnlyIn(value=Dist.CLIENT)
    private void openTeamSelection() {
        TeamSelectionScreen.open();
    }
}
