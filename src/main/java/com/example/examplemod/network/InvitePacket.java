/*
 * Clientbound invitation naming the game mode and the player who sent it, both as strings. Fields
 * are written and read in the same order: game mode name, then inviter name. The handler queues
 * opening InviteAcceptScreen with them on the client thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.InviteAcceptScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record InvitePacket(String gameModeName, String inviterName) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<InvitePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "invite"));
    public static final StreamCodec<FriendlyByteBuf, InvitePacket> STREAM_CODEC = CustomPacketPayload.codec(InvitePacket::write, InvitePacket::new);

    public InvitePacket(FriendlyByteBuf buf) {
        // Read order must match write: the first string is the game mode name and the second is
        // the inviter.
        this(buf.readUtf(), buf.readUtf());
    }

    public void write(final FriendlyByteBuf buf) {
        buf.writeUtf(this.gameModeName);
        buf.writeUtf(this.inviterName);
    }

    public void handle(IPayloadContext context) {
        // Deferred so the screen opens on the client main thread with the two decoded strings.
        context.enqueueWork(() -> openInviteUI(this.gameModeName, this.inviterName));
    }

    /**
     * Client-only, so the screen class is touched only from the clientbound handler.
     */
    @OnlyIn(value=Dist.CLIENT)
    private static void openInviteUI(String gameModeName, String inviterName) {
        InviteAcceptScreen.open(gameModeName, inviterName);
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
