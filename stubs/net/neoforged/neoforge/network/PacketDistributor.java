// Stand-in for NeoForge's PacketDistributor: each payload is encoded with its registered codec when
// sent, and decoded and handled when the host flushes, in the order sent, as over a network.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PacketDistributor {
    private static final Queue<Runnable> IN_FLIGHT = new ArrayDeque<>();

    public static void sendToServer(CustomPacketPayload payload) {
        send(payload, PacketFlow.SERVERBOUND, ServerLifecycleHooks.getCurrentServer().getPlayer(Minecraft.getInstance().player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(payload, PacketFlow.CLIENTBOUND, player);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayers()) {
            sendToPlayer(player, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void send(CustomPacketPayload payload, PacketFlow flow, ServerPlayer player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.get(payload.type().id(), flow);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        IN_FLIGHT.add(() -> {
            T received = registration.codec().decode(buf);
            Player receiver = flow.isClientbound() ? player.client.player : player;
            List<Runnable> work = new ArrayList<>();
            IPayloadContext context = new IPayloadContext() {
                @Override
                public Player player() {
                    return receiver;
                }

                @Override
                public PacketFlow flow() {
                    return flow;
                }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    CompletableFuture<Void> done = new CompletableFuture<>();
                    work.add(() -> {
                        task.run();
                        done.complete(null);
                    });
                    return done;
                }
            };
            Runnable handle = () -> {
                registration.handler().handle(received, context);
                // Work the handler enqueued runs as soon as the handler returns, in the same call,
                // so its future is already complete afterwards; NeoForge hands such work to the
                // receiving side's main thread to run later.
                work.forEach(Runnable::run);
            };
            if (flow.isClientbound()) {
                player.client.execute(handle);
            } else {
                // Serverbound payloads are handled on the thread calling flush, not queued to the
                // server thread as in NeoForge.
                handle.run();
            }
        });
    }

    // Delivers every payload in flight, including those sent while delivering.
    public static void flush() {
        for (Runnable delivery = IN_FLIGHT.poll(); delivery != null; delivery = IN_FLIGHT.poll()) {
            delivery.run();
        }
    }
}
