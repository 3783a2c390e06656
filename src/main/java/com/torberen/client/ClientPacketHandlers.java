/*
 * Applies the server's reply to a slide start: a rejected slide is cancelled locally through
 * SlideManager.cancelLocal, and an accepted one needs nothing.
 */
package com.torberen.client;

import com.torberen.movement.SlideManager;
import com.torberen.network.ClientboundSlideResultPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientPacketHandlers {

    private ClientPacketHandlers() {}

    public static void handleSlideResult(ClientboundSlideResultPacket msg) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A reply that arrives with no local player is ignored.
        if (player == null) return;
        if (!msg.accepted()) {
            SlideManager.cancelLocal(player);
        }
    }
}
