/*
 * Serverbound game-mode choice carried as a single int that is meant to match one of three
 * constants. The client encodes it with write and the server decodes it with the buffer
 * constructor. On the server, handle maps the int to the manager's GameMode enum and passes it,
 * together with the sender, to the BettingGameManager singleton.
 */
package com.example.examplemod.network;

import com.example.examplemod.betting.BettingGameManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record GameModeSelectPacket(int mode) implements CustomPacketPayload {
    /**
     * These are the wire values, so client and server must share them; renumbering one changes
     * which mode a sent int selects.
     */
    public static final int BETTING_DUEL = 0;
    public static final int GIFT_DUEL = 1;
    public static final int DIAMOND_DUEL = 2;

    public static final CustomPacketPayload.Type<GameModeSelectPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rivalchannelminecraftcity", "gamemode_select"));
    /**
     * write puts mode as a 4-byte int and the buffer constructor reads it back.
     */
    public static final StreamCodec<FriendlyByteBuf, GameModeSelectPacket> STREAM_CODEC = CustomPacketPayload.codec(GameModeSelectPacket::write, GameModeSelectPacket::new);

    public GameModeSelectPacket(FriendlyByteBuf buf) {
        this(buf.readInt());
    }

    public void write(final FriendlyByteBuf buf) {
        buf.writeInt(this.mode);
    }

    public void handle(IPayloadContext context) {
        // A null player casts without error, so the null check below still guards the call.
        ServerPlayer player = (ServerPlayer)context.player();
        if (player != null) {
            // Any value other than GIFT_DUEL and DIAMOND_DUEL, such as 0, 7 or -1, becomes
            // BETTING_DUEL.
            BettingGameManager.GameMode gameMode = switch (this.mode) {
                case GIFT_DUEL -> BettingGameManager.GameMode.GIFT_DUEL;
                case DIAMOND_DUEL -> BettingGameManager.GameMode.DIAMOND_DUEL;
                default -> BettingGameManager.GameMode.BETTING_DUEL;
            };
            // For example, a mode of 2 arrives here as DIAMOND_DUEL along with the player who sent
            // it.
            BettingGameManager.getInstance().onGameModeSelected(player, gameMode);
        }
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
