/*
 * Registers the mod's custom payload types with NeoForge when the mod bus fires the
 * payload-registration event, pairing each type with its stream codec, its direction and a
 * handler. It also offers thin wrappers over PacketDistributor for sending. Three types go client
 * to server: team choice, invite answer and game-mode choice. These reach their handle method only
 * when the context carries a player. The six clientbound types are handed straight to handle, and
 * each of those queues its own work. The send helpers depend on these registrations being in place
 * for the types they carry.
 */
package com.example.examplemod.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "rivalchannelminecraftcity", bus = EventBusSubscriber.Bus.MOD)
public class BettingNetwork {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // The "1" is the network version string for every payload registered through this
        // registrar, so both sides must register under the same string.
        final PayloadRegistrar registrar = event.registrar("1");

        // Team selection and area packets
        registrar.playToServer(
                TeamSelectPacket.TYPE,
                TeamSelectPacket.STREAM_CODEC,
                (packet, context) -> {
                    // Serverbound handlers run the packet only when a sending player is present.
                    if (context.player() != null) {
                        packet.handle(context);
                    }
                }
        );
        // Clientbound handlers have no player guard; each packet's handle method defers its work
        // with enqueueWork instead of acting on the network thread.
        registrar.playToClient(
                ClearAreaPacket.TYPE,
                ClearAreaPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        registrar.playToClient(
                SyncAreaPacket.TYPE,
                SyncAreaPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Betting menu packets
        registrar.playToClient(
                InvitePacket.TYPE,
                InvitePacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        // Uses the same sender guard as the team packet, and handle then re-checks the player
        // after casting it to ServerPlayer.
        registrar.playToServer(
                InviteResponsePacket.TYPE,
                InviteResponsePacket.STREAM_CODEC,
                (packet, context) -> {
                    if (context.player() != null) {
                        packet.handle(context);
                    }
                }
        );
        registrar.playToClient(
                InviteListPacket.TYPE,
                InviteListPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        registrar.playToClient(
                OpenGameModeSelectPacket.TYPE,
                OpenGameModeSelectPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        registrar.playToServer(
                GameModeSelectPacket.TYPE,
                GameModeSelectPacket.STREAM_CODEC,
                (packet, context) -> {
                    if (context.player() != null) {
                        packet.handle(context);
                    }
                }
        );
        registrar.playToClient(
                OpenTeamSelectPacket.TYPE,
                OpenTeamSelectPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
    }

    /**
     * Client-side send; only the three playToServer types registered above are meant for this
     * direction.
     */
    public static void sendToServer(CustomPacketPayload msg) {
        PacketDistributor.sendToServer(msg);
    }

    /**
     * Sends a clientbound payload to one player. The arguments are swapped relative to
     * PacketDistributor.sendToPlayer, which takes the player first.
     */
    public static <MSG extends CustomPacketPayload> void sendToClient(MSG msg, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, msg);
    }

    /**
     * Broadcasts the payload to every player connected to the server.
     */
    public static void sendToAllClients(CustomPacketPayload msg) {
        PacketDistributor.sendToAllPlayers(msg);
    }
}
