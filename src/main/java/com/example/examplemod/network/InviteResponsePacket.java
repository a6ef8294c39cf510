/*
 * Serverbound answer to an invitation, carried as a single boolean. On the server, handle sends
 * true to acceptInvite and false to declineInvite on the BettingGameManager singleton. The packet
 * carries no invitation id, so the manager receives only the responding player.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.BettingGameManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record InviteResponsePacket(boolean accepted) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<InviteResponsePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "invite_response"));
    public static final StreamCodec<FriendlyByteBuf, InviteResponsePacket> STREAM_CODEC = CustomPacketPayload.codec(InviteResponsePacket::write, InviteResponsePacket::new);

    public InviteResponsePacket(FriendlyByteBuf buf) {
        // The boolean is read back in the single-field layout that write produces.
        this(buf.readBoolean());
    }

    public void write(final FriendlyByteBuf buf) {
        buf.writeBoolean(this.accepted);
    }

    public void handle(IPayloadContext context) {
        // A null player casts without error, so the check below still guards both manager calls.
        ServerPlayer player = (ServerPlayer)context.player();
        if (player != null) {
            BettingGameManager manager = BettingGameManager.getInstance();
            // true accepts and false declines; no other outcome exists for the sender.
            if (this.accepted) {
                manager.acceptInvite(player);
            } else {
                manager.declineInvite(player);
            }
        }
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
