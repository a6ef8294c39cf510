/*
 * Clientbound snapshot of an invitation roster: each player's name with a status string, plus an
 * accepted count and a required count. The wire layout is a list-length int, then name/status
 * string pairs, then the accepted and required ints. write and the buffer constructor must keep
 * that order. The handler queues the three values onto the client thread for
 * InviteListScreen.update.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.InviteListScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record InviteListPacket(List<PlayerStatus> players, int acceptedCount, int requiredCount) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<InviteListPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "invite_list"));
    public static final StreamCodec<FriendlyByteBuf, InviteListPacket> STREAM_CODEC = CustomPacketPayload.codec(InviteListPacket::write, InviteListPacket::new);

    public InviteListPacket(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so readList consumes the whole list
        // before the two counts are read, matching write.
        this(readList(buf), buf.readInt(), buf.readInt());
    }

    private static List<PlayerStatus> readList(FriendlyByteBuf buf) {
        // The count comes from the buffer. A size of 0 yields an empty list, and a size of 2 reads
        // four strings as two name/status pairs.
        int size = buf.readInt();
        List<PlayerStatus> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            list.add(new PlayerStatus(buf.readUtf(), buf.readUtf()));
        }
        return list;
    }

    public void write(final FriendlyByteBuf buf) {
        buf.writeInt(this.players.size());
        for (PlayerStatus ps : this.players) {
            buf.writeUtf(ps.name());
            buf.writeUtf(ps.status());
        }
        buf.writeInt(this.acceptedCount);
        buf.writeInt(this.requiredCount);
    }

    public void handle(IPayloadContext context) {
        // The screen update is deferred to the client main thread rather than run while the packet
        // is being handled.
        context.enqueueWork(() -> updateListUI(this.players, this.acceptedCount, this.requiredCount));
    }

    /**
     * Client-only, so the reference to the client screen class is reached only through the
     * clientbound handler.
     */
    @OnlyIn(value=Dist.CLIENT)
    private static void updateListUI(List<PlayerStatus> players, int acceptedCount, int requiredCount) {
        InviteListScreen.update(players, acceptedCount, requiredCount);
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * One roster row, written as two UTF strings in name-then-status order.
     */
    public static record PlayerStatus(String name, String status) {
    }
}
