/*
 * Serverbound bet on a team, carried as one int team id. write and the buffer constructor move
 * that int. On the server, handle passes the sender and the raw id to placeBet on the
 * BettingGameManager singleton, which receives the id unchecked.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.BettingGameManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TeamSelectPacket(int teamId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TeamSelectPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "team_select"));
    public static final StreamCodec<FriendlyByteBuf, TeamSelectPacket> STREAM_CODEC = CustomPacketPayload.codec(TeamSelectPacket::write, TeamSelectPacket::new);

    public TeamSelectPacket(FriendlyByteBuf buf) {
        // Reads the 4-byte int that write produced.
        this(buf.readInt());
    }

    public void write(final FriendlyByteBuf buf) {
        buf.writeInt(this.teamId);
    }

    public void handle(IPayloadContext context) {
        // A null player casts without error, so the null check still guards the bet.
        ServerPlayer player = (ServerPlayer)context.player();
        if (player != null) {
            BettingGameManager manager = BettingGameManager.getInstance();
            // teamId is passed through unchanged; a client sending 1 places a bet with id 1.
            manager.placeBet(player, this.teamId);
        }
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
