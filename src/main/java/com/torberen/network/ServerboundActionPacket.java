package com.torberen.network;

import com.torberen.IPronePlayer;
import com.torberen.movement.ProneManager;
import com.torberen.movement.SlideManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: carries all movement action requests in a single packet.
 *
 * Action byte:
 *   0 START_SLIDE  — request to start a slide
 *   1 STOP_SLIDE   — player manually stopped the slide
 *   2 SET_PRONE    — flag=true → enter prone; flag=false → exit prone (stand up)
 *   3 DIVE         — perform a dive
 *
 * The flag field is meaningful only for action=2.
 */
public class ServerboundActionPacket {

    public static final byte START_SLIDE = 0;
    public static final byte STOP_SLIDE  = 1;
    public static final byte SET_PRONE   = 2;
    public static final byte DIVE        = 3;

    private final byte    action;
    private final boolean flag;

    public ServerboundActionPacket(byte action, boolean flag) {
        this.action = action;
        this.flag   = flag;
    }

    // Convenience constructor for packets with no flag
    public ServerboundActionPacket(byte action) {
        this(action, false);
    }

    public static void encode(ServerboundActionPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
        buf.writeBoolean(msg.flag);
    }

    public static ServerboundActionPacket decode(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so the byte is read before the boolean, matching the
        // order encode writes them.
        return new ServerboundActionPacket(buf.readByte(), buf.readBoolean());
    }

    public static void handle(ServerboundActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work runs on the main server thread, so the managers can change player state without
        // racing the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no player to act on, so the request is dropped.
            if (player == null) return;

            // There is no default case, so an unknown action byte does nothing.
            switch (msg.action) {
                case START_SLIDE -> SlideManager.tryStart(player, true);
                case STOP_SLIDE  -> {
                    // A stop request for a player who is not sliding is ignored, so repeated or
                    // late stop packets have no effect.
                    if (!player.m_9236_().f_46443_
                            && ((IPronePlayer) player).pas$isSliding()) {
                        SlideManager.end(player, false);
                    }
                }
                // This is the only action that reads flag.
                case SET_PRONE   -> ProneManager.setProne(player, msg.flag);
                case DIVE        -> ProneManager.startDive(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
