// Stand-in for Forge's SimpleChannel: packets are encoded, decoded and handled in the receiving side's next tick.
package net.minecraftforge.network.simple;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    // Client and server run the same build here, so the handshake is one check of the own version on both sides.
    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version) || !serverAccepts.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // Keyed by class; index is only logged, not sent as Forge's discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
        LogUtils.getLogger().info("Registered packet {} {} on channel {}", index, type.getSimpleName(), name);
    }

    public <M> void sendToServer(M message) {
        IntegratedServer server = Minecraft.m_91087_().getSingleplayerServer();
        deliver(message, new NetworkEvent.Context(server.player), server::execute);
    }

    // The one client here is the target player's.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored here; Forge sends only to that target.
        deliver(message, new NetworkEvent.Context(null), Minecraft.m_91087_()::execute);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context, Consumer<Runnable> receiver) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName());
        // Encoded and decoded in memory, then handled on the receiver's thread, not sent over a
        // connection.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder.accept(message, buf);
        M received = codec.decoder.apply(buf);
        receiver.accept(() -> codec.handler.accept(received, () -> context));
    }
}
