/*
 * Clientbound copy of a betting area: two corner positions as six ints, plus a world key string.
 * On the sending side, fromAreaData flattens an AreaData into these fields. encode writes the six
 * ints, then the string, and decode reads them back in the same order. On the client, the handler
 * rebuilds both BlockPos corners and an AreaData, then stores it through setClientArea on the main
 * thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.BettingAreaSelectorItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncAreaPacket(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, String worldKey) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncAreaPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity","sync_area"));

    public static final StreamCodec<FriendlyByteBuf, SyncAreaPacket> STREAM_CODEC = CustomPacketPayload.codec(SyncAreaPacket::encode, SyncAreaPacket::decode);

    /**
     * Assigns every component exactly as passed, in the same order as the record header.
     */
    public SyncAreaPacket(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, String worldKey) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.worldKey = worldKey;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Nullable
    public static SyncAreaPacket fromAreaData(BettingAreaSelectorItem.AreaData area) {
        if (area == null) {
            return null;
        }
        // Corners are copied in their roles, not reordered. For example, min (10, 64, -5) and max
        // (20, 70, 5) become fields 10, 64, -5, 20, 70, 5.
        return new SyncAreaPacket(area.getMinPos().getX(), area.getMinPos().getY(), area.getMinPos().getZ(), area.getMaxPos().getX(), area.getMaxPos().getY(), area.getMaxPos().getZ(), area.getWorldKey());
    }

    private static SyncAreaPacket decode(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so the six ints are read in min-then-max x, y, z order
        // before the world key, matching encode.
        return new SyncAreaPacket(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readUtf());
    }

    /**
     * Writes six 4-byte ints followed by worldKey as a length-prefixed UTF string; decode depends
     * on exactly this sequence.
     */
    private static void encode(SyncAreaPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.minX);
        buf.writeInt(packet.minY);
        buf.writeInt(packet.minZ);
        buf.writeInt(packet.maxX);
        buf.writeInt(packet.maxY);
        buf.writeInt(packet.maxZ);
        buf.writeUtf(packet.worldKey);
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // The min fields rebuild the first corner and the max fields the second, restoring the
            // roles they had in fromAreaData.
            BettingAreaSelectorItem.AreaData areaData = new BettingAreaSelectorItem.AreaData(new BlockPos(this.minX, this.minY, this.minZ), new BlockPos(this.maxX, this.maxY, this.maxZ), this.worldKey);
            BettingAreaSelectorItem.setClientArea(areaData);
        });
    }
}
