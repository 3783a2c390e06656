/*
 * Turns the prone key and the shift key into local prone, dive and slide actions once per client
 * tick, and mirrors each action to the server with a ServerboundActionPacket. onClientTick calls
 * handleProneKey before handleSlideInput, so in the same tick a prone press that interrupts a
 * slide is handled before any shift input. Static fields carry state between ticks: the last key
 * states, used to detect press edges, and a slide buffered for up to PRE_INPUT_TIMEOUT ticks when
 * shift is pressed in the air near the ground. isPreInputActive exposes that buffered state to
 * other code.
 */
package com.torberen.client;

import com.torberen.IPronePlayer;
import com.torberen.SlideData;
import com.torberen.config.ModConfigs;
import com.torberen.movement.ProneManager;
import com.torberen.movement.SlideManager;
import com.torberen.network.ModNetwork;
import com.torberen.network.ServerboundActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClientInputHandler {
    /**
     * Ticks a buffered slide may wait for touchdown; handleSlideInput decrements it once per tick
     * and drops the buffer when it reaches zero.
     */
    private static final int PRE_INPUT_TIMEOUT = 20;
    /**
     * How far the bounding box is shifted down in nearGround to decide whether a mid-air shift
     * press is close enough to be buffered.
     */
    private static final double PRE_INPUT_HEIGHT = 1.0;

    /**
     * Shift state from the previous tick; comparing it with the current state turns a held key
     * into a single press.
     */
    private static boolean lastShiftDown;
    /**
     * Set by a mid-air shift press near the ground, and cleared on touchdown, on timeout, when
     * m_20142_ turns false, or when there is no player.
     */
    private static boolean slidePending;
    private static int pendingTimeout;

    private ClientInputHandler() {}

    /**
     * Prone key state from the previous tick. Toggle mode updates it too, so switching to hold
     * mode while the key is held does not produce a false press.
     */
    private static boolean lastProneDown;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Skips the START phase, so the work below runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no player, the shift edge and the pending slide are cleared so that they do not
        // carry over to the next player.
        if (player == null) {
            lastShiftDown = false;
            slidePending = false;
            return;
        }

        handleProneKey(player, mc);
        handleSlideInput(player, mc);
    }

    private static void handleProneKey(LocalPlayer player, Minecraft mc) {
        IPronePlayer pp = (IPronePlayer) player;
        SlideData slide = pp.pas$slideData();
        ModConfigs.ProneMode mode = ModConfigs.CLIENT.proneMode.get();

        // Loops while m_90859_ returns true, so each queued PRONE press in this tick goes through
        // pronePress once.
        if (mode == ModConfigs.ProneMode.TOGGLE) {
            while (KeyBindings.PRONE.m_90859_()) {
                pronePress(player, pp, slide);
            }
            lastProneDown = KeyBindings.PRONE.m_90857_();
            return;
        }

        boolean down = KeyBindings.PRONE.m_90857_();
        // Press edge for hold mode: the key is down now and was up on the previous tick.
        boolean pressed = down && !lastProneDown;
        lastProneDown = down;

        // On a press, a running slide turns into a crawl, and a player who is not prone with
        // m_20142_ and m_20096_ both true dives instead. Both branches return before the hold sync
        // below.
        if (pressed) {
            if (slide.sliding) {
                interruptSlideIntoCrawl(player, pp, slide);
                return;
            }
            if (!pp.pas$isProne() && player.m_20142_() && player.m_20096_()) {
                dive(player);
                return;
            }
        }

        // Hold mode: prone state follows the key
        if (down != pp.pas$isProne()) {
            // Sends a packet only when the state changes, so holding the key does not send one
            // every tick.
            ProneManager.setProne(player, down);
            ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.SET_PRONE, down));
        }
    }

    /**
     * Handles one toggle press with the same priority as a hold press: interrupt a slide first,
     * then dive, else flip the prone state locally and on the server.
     */
    private static void pronePress(LocalPlayer player, IPronePlayer pp, SlideData slide) {
        if (slide.sliding) {
            interruptSlideIntoCrawl(player, pp, slide);
            return;
        }
        if (!pp.pas$isProne() && player.m_20142_() && player.m_20096_()) {
            dive(player);
            return;
        }
        boolean target = !pp.pas$isProne();
        ProneManager.setProne(player, target);
        ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.SET_PRONE, target));
    }

    /**
     * Stops the slide and forces prone to true, so the player goes straight from sliding into a
     * crawl. The server is told SET_PRONE true.
     */
    private static void interruptSlideIntoCrawl(LocalPlayer player, IPronePlayer pp, SlideData slide) {
        SlideManager.requestStop(player);
        ProneManager.setProne(player, true);
        ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.SET_PRONE, true));
    }

    /**
     * Starts the dive locally and sends DIVE, which carries no boolean, unlike SET_PRONE.
     */
    private static void dive(LocalPlayer player) {
        ProneManager.startDive(player);
        ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.DIVE));
    }

    /**
     * Stops the slide and calls m_6858_(false). No packet is sent here.
     */
    private static void interruptSlideIntoCrouch(LocalPlayer player) {
        SlideManager.requestStop(player);
        player.m_6858_(false);
    }

    private static void handleSlideInput(LocalPlayer player, Minecraft mc) {
        IPronePlayer pp = (IPronePlayer) player;
        SlideData slide = pp.pas$slideData();
        boolean shift = mc.f_91066_.f_92090_.m_90857_();
        // In HOLD slide mode, a slide is asked to stop on every tick that shift is up.
        if (slide.sliding && !shift && ModConfigs.CLIENT.slideMode.get() == ModConfigs.SlideTriggerMode.HOLD) {
            SlideManager.requestStop(player);
        }
        boolean pressed = shift && !lastShiftDown;
        lastShiftDown = shift;

        // A fresh shift press during a slide stops that slide.
        if (pressed && slide.sliding) {
            interruptSlideIntoCrouch(player);
        }

        // A press while m_20142_ is true slides at once if m_20096_ holds. Otherwise the press is
        // buffered if a surface lies within PRE_INPUT_HEIGHT below.
        if (pressed && player.m_20142_()) {
            if (player.m_20096_()) {
                attemptSlide(player);
            } else if (nearGround(player, PRE_INPUT_HEIGHT)) {
                // Shift pressed just before landing: remember it and slide on touchdown
                slidePending = true;
                // A new press restarts the full timeout.
                pendingTimeout = PRE_INPUT_TIMEOUT;
            }
        }

        if (slidePending) {
            // The pre-decrement also runs in the tick the buffer is set, so with 20 the counter
            // reads 19 there and the buffer expires on the 20th tick counting that one.
            if (--pendingTimeout <= 0 || !player.m_20142_()) {
                slidePending = false;
                return;
            }
            // Touchdown consumes the buffer, and the slide is tried on that same tick.
            if (player.m_20096_()) {
                slidePending = false;
                if (player.m_20142_()) {
                    attemptSlide(player);
                }
            }
        }
    }

    /**
     * True only while a buffered slide waits in the air with m_20142_ true and shift held. Shift
     * is read live from the options, not from lastShiftDown.
     */
    public static boolean isPreInputActive(LocalPlayer player) {
        return slidePending && !player.m_20096_() && player.m_20142_()
                && Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
    }

    /**
     * A slide starts locally only if canStart allows it; then START_SLIDE is sent and the sound
     * plays. If the server rejects the slide, ClientPacketHandlers cancels it locally.
     */
    private static void attemptSlide(LocalPlayer player) {
        IPronePlayer pp = (IPronePlayer) player;
        if (SlideManager.canStart(player, pp.pas$slideData())) {
            SlideManager.tryStart(player, false);
            ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.START_SLIDE));
            playSlideSound(player);
        }
    }

    private static void playSlideSound(LocalPlayer player) {
        if (!ModConfigs.CLIENT.slideSoundEnabled.get()) {
            return;
        }
        // Volume and pitch come from client config as doubles and are narrowed to float for
        // m_5496_.
        float volume = ModConfigs.CLIENT.slideSoundVolume.get().floatValue();
        float pitch = ModConfigs.CLIENT.slideSoundPitch.get().floatValue();
        player.m_5496_(SoundEvents.f_11916_, volume, pitch);
    }

    // True if the bounding box moved down by dist would hit something
    private static boolean nearGround(LocalPlayer player, double dist) {
        // m_82386_ shifts the box by (0, -dist, 0); with PRE_INPUT_HEIGHT 1.0 the box is tested
        // one block lower.
        AABB aabb = player.m_20191_().m_82386_(0, -dist, 0);
        // Negated, so per the comment above, m_45756_ returning false for the shifted box means it
        // would hit something.
        return !player.m_9236_().m_45756_(player, aabb);
    }
}
