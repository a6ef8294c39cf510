/*
 * Encodes each network payload and decodes it again, checking that the result is equal to the
 * original and that no bytes are left over.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.examplemod.network.*;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * Encodes and decodes through two FriendlyByteBuf wrappers on one buffer, so decoding reads
     * exactly what encoding wrote.
     */
    static <T> void roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value) {
        ByteBuf raw = Unpooled.buffer();
        codec.encode(new FriendlyByteBuf(raw), value);
        assertEquals(value, codec.decode(new FriendlyByteBuf(raw)));
        // Zero readable bytes shows that decode consumed every byte encode wrote; the value's text
        // labels a failure.
        assertEquals(0, raw.readableBytes(), value.toString());
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        roundTrip(TeamSelectPacket.STREAM_CODEC, new TeamSelectPacket(2));
        roundTrip(ClearAreaPacket.STREAM_CODEC, new ClearAreaPacket());
        // Negative and positive coordinates together with a dimension id go through one payload.
        roundTrip(SyncAreaPacket.STREAM_CODEC, new SyncAreaPacket(-3, 63, 4, 10, 64, 12, "minecraft:the_nether"));
        roundTrip(InvitePacket.STREAM_CODEC, new InvitePacket("礼物对决", "Alice"));
        roundTrip(InviteResponsePacket.STREAM_CODEC, new InviteResponsePacket(true));
        // Both boolean values are round-tripped.
        roundTrip(InviteResponsePacket.STREAM_CODEC, new InviteResponsePacket(false));
        roundTrip(InviteListPacket.STREAM_CODEC, new InviteListPacket(List.of(
                new InviteListPacket.PlayerStatus("Alice", "accepted"),
                new InviteListPacket.PlayerStatus("Bob", "pending")), 1, 2));
        roundTrip(OpenGameModeSelectPacket.STREAM_CODEC, new OpenGameModeSelectPacket());
        roundTrip(GameModeSelectPacket.STREAM_CODEC, new GameModeSelectPacket(GameModeSelectPacket.DIAMOND_DUEL));
        roundTrip(OpenTeamSelectPacket.STREAM_CODEC, new OpenTeamSelectPacket());
    }
}
