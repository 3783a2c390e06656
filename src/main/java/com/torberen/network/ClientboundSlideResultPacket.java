/*
 * Carries one boolean from server to client saying whether a slide request was accepted, and hands
 * it to the client-side handler.
 */
package com.torberen.network;

import com.torberen.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundSlideResultPacket {

    private final boolean accepted;

    public ClientboundSlideResultPacket(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean accepted() { return accepted; }

    public static void encode(ClientboundSlideResultPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.accepted);
    }

    /**
     * Must read exactly what encode writes, in the same order, or the stream desyncs.
     */
    public static ClientboundSlideResultPacket decode(FriendlyByteBuf buf) {
        return new ClientboundSlideResultPacket(buf.readBoolean());
    }

    public static void handle(ClientboundSlideResultPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Network handlers run off the game thread, so the handler is queued onto it via
        // enqueueWork.
        ctx.get().enqueueWork(() -> ClientPacketHandlers.handleSlideResult(msg));
        ctx.get().setPacketHandled(true);
    }
}
