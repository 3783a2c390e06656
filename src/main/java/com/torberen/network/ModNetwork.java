package com.torberen.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Holds the SimpleChannel and registers all packets.
 *
 * Packet ID table:
 *   0 — ServerboundActionPacket       (client → server, all movement actions)
 *   1 — ClientboundSlideResultPacket  (server → client, server-authoritative slide feedback)
 */
public final class ModNetwork {

    /**
     * Clients and servers with different values refuse each other, so change it whenever IDs or
     * packet layouts change.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("torberen", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,   // client accepts only its own protocol version
        PROTOCOL::equals    // server accepts only its own protocol version
    );

    public static void register() {
        // IDs follow registration order. Both sides must register the same packets in the same
        // order, so new packets go at the end to keep existing IDs.
        int id = 0;
        CHANNEL.registerMessage(id++,
            ServerboundActionPacket.class,
            ServerboundActionPacket::encode,
            ServerboundActionPacket::decode,
            ServerboundActionPacket::handle
        );
        CHANNEL.registerMessage(id++,
            ClientboundSlideResultPacket.class,
            ClientboundSlideResultPacket::encode,
            ClientboundSlideResultPacket::decode,
            ClientboundSlideResultPacket::handle
        );
    }

    private ModNetwork() {}
}
