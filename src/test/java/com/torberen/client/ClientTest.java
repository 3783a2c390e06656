/*
 * Drives the client through typed commands and checks what it shows: omni-directional sprint, the
 * eased prone camera, the slide and crawl animation layers with their fades and speed, and body
 * yaw easing while prone. It also covers remote players choosing crawl animations from velocity
 * and the swim amount with a gun. The layer and playing helpers read a player's layer by id from
 * PlayerAnimationAccess, and cameraOffset measures the camera's distance from the player's eye
 * point.
 */
package com.torberen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.torberen.GameTest;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {

    /**
     * The cast assumes the id was registered with a ModifierLayer factory; an unknown id gives
     * null here and a NullPointerException in playing.
     */
    private static ModifierLayer<?> layer(AbstractClientPlayer player, ResourceLocation id) {
        IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(id);
        return (ModifierLayer<?>) layer;
    }

    private static String playing(AbstractClientPlayer player, ResourceLocation id) {
        IAnimation animation = layer(player, id).getAnimation();
        // With the stub animation player, toString is the animation id, so tests compare ids such
        // as torberen:slide; an empty layer gives null.
        return animation == null ? null : animation.toString();
    }

    private double cameraOffset() {
        // The eye point is the player position raised by getEyeHeight on the second coordinate.
        Vec3 eye = new Vec3(player().m_20185_(), player().m_20186_() + player().getEyeHeight(), player().m_20189_());
        return game.minecraft().f_91063_.getMainCamera().m_90583_().subtract(eye).length();
    }

    @Test
    void omniSprintStartsAndKeepsSprintSideways() {
        run("hold left", "hold sprint", "tick 3");
        assertTrue(player().m_20142_());
        run("release left", "hold back", "tick 3");
        assertTrue(player().m_20142_());
        // Sprint is released and left to stop before omni is turned off. Config values are
        // followed by config save, after which the tests expect them to apply.
        run("release back", "release sprint", "tick 2", "config omni.enabled false", "config save", "hold sprint", "hold left", "tick 3");
        assertFalse(player().m_20142_());
        // With omni off, only the forward key starts a sprint, and releasing it ends the sprint on
        // the next tick.
        run("hold forward", "tick 2");
        assertTrue(player().m_20142_());
        run("release forward", "tick");
        assertFalse(player().m_20142_());
    }

    @Test
    void proneCameraMovesForwardSmoothly() {
        // The first tick after the press starts the ease; the loop then requires the offset never
        // to shrink over 40 ticks.
        run("press prone", "tick");
        double last = 0;
        for (int i = 0; i < 40; i++) {
            run("tick");
            assertTrue(cameraOffset() >= last);
            last = cameraOffset();
        }
        // The offset settles near 0.6 blocks ahead of the eye.
        assertEquals(0.6, last, 0.02);
        Vec3 camera = game.minecraft().f_91063_.getMainCamera().m_90583_();
        // The whole offset lies along the horizontal view, so the camera's coordinate equals the
        // player's plus the offset.
        assertEquals(player().m_20189_() + last, camera.f_82481_, 1e-6, "along the horizontal view");
        run("press prone", "tick");
        // Leaving prone eases the camera back rather than snapping it to the eye.
        assertTrue(cameraOffset() > 0 && cameraOffset() < last, "eases back");
        // Sixty ticks let the camera return. The block at 0 0 1 then stops the player at 0.7, its
        // face at 1 minus half of the 0.6 player width.
        run("tick 60", "block 0 0 1", "hold forward", "tick 10", "release forward", "press prone", "tick 40");
        assertEquals(0.7, player().m_20189_(), 1e-6);
        // Only 0.3 remains to the block face, so the forward offset is cut short instead of
        // reaching 0.6.
        assertTrue(cameraOffset() < 0.3, "shortened before the block");
        run("view third", "tick");
        // In third-person view the prone offset is dropped entirely.
        assertEquals(0.0, cameraOffset());
    }

    @Test
    void layersFollowSlideAndCrawl() {
        sprint();
        run("press sneak", "tick");
        assertEquals("torberen:slide", playing(player(), ClientSetup.SLIDE_LAYER_ID));
        // The slide starts with a three-tick fade.
        assertEquals(3, layer(player(), ClientSetup.SLIDE_LAYER_ID).getFade().length);
        assertTrue(AnimationController.isMovementPoseActive(player()));
        while (state(player()).pas$isSliding()) run("tick");
        run("tick");
        // One tick after sliding ends the slide animation still plays, so a slide that stops for a
        // single tick does not flicker to the exit animation.
        assertEquals("torberen:slide", playing(player(), ClientSetup.SLIDE_LAYER_ID), "slide-end debounce");
        run("tick");
        assertEquals("torberen:slide_out", playing(player(), ClientSetup.SLIDE_LAYER_ID));
        // slide_out lasts no more than eight ticks, after which the layer is empty and the
        // movement pose is released.
        run("tick 8");
        assertNull(playing(player(), ClientSetup.SLIDE_LAYER_ID));
        assertFalse(AnimationController.isMovementPoseActive(player()));

        run("release sprint", "release forward", "tick 10", "press prone", "tick");
        assertEquals("torberen:crawl", playing(player(), ClientSetup.LAYER_ID));
        // Going prone from standing uses a ten-tick fade.
        assertEquals(10, layer(player(), ClientSetup.LAYER_ID).getFade().length);
        run("hold forward", "tick 10");
        assertEquals("torberen:crawling", playing(player(), ClientSetup.LAYER_ID));
        // The layer speed is the player's horizontal speed divided by 0.065, so moving at 0.065
        // blocks per tick plays at 1.0 and 0.13 at 2.0.
        assertEquals(speed(player()) / 0.065, AnimationController.SPEED_MODIFIERS.get(player()).speed, 1e-5);
        run("release forward", "hold back", "tick 10");
        // Moving backward picks the crawling2 animation.
        assertEquals("torberen:crawling2", playing(player(), ClientSetup.LAYER_ID));
        run("release back", "config speed_factor 0.1", "config save", "hold forward", "tick 10");
        // A very low speed_factor bottoms out at 0.4, the slowest step.
        assertEquals(0.4f, AnimationController.SPEED_MODIFIERS.get(player()).speed, "slowest step");
        run("release forward", "tick");
        assertEquals(1.0f, AnimationController.SPEED_MODIFIERS.get(player()).speed, "still");
        run("press prone", "tick");
        assertNull(playing(player(), ClientSetup.LAYER_ID));
        // Leaving prone empties the layer with a 14-tick fade, longer than the 10 ticks used to
        // enter.
        assertEquals(14, layer(player(), ClientSetup.LAYER_ID).getFade().length, "crawl-out fade");
        run("tick 14");
        // The movement pose is held until the 14-tick crawl-out fade has run.
        assertFalse(AnimationController.isMovementPoseActive(player()));

        sprint();
        // Pressing prone mid-slide goes straight to the moving crawl animation and must clear the
        // slide layer so the two don't overlap.
        run("press sneak", "tick", "press prone", "tick");
        assertEquals("torberen:crawling", playing(player(), ClientSetup.LAYER_ID));
        assertNull(playing(player(), ClientSetup.SLIDE_LAYER_ID), "slide into a crawl clears the slide layer");
    }

    @Test
    void bodyYawEasesTowardTheHead() {
        // With the head at yaw 90 and left held, the body's target is 90 - 45 = 45, and each tick
        // closes 0.4 of the remaining gap.
        run("look 90 0", "press prone", "hold left", "tick");
        float body = player().f_20883_;
        // The first step from 0 moves 0.4 × 45 = 18 degrees.
        assertEquals(0.4f * 45f, body, 1e-3, "first step from 0 toward 90 - 45");
        run("tick 30");
        assertEquals(45f, player().f_20883_, 0.01);
        run("release left", "hold forward", "tick 30");
        // With forward only, the target becomes the head yaw itself.
        assertEquals(90f, player().f_20883_, 0.01);
    }

    @Test
    void remotePlayersCrawlByTheirVelocity() {
        // The remote player gets no key input, so its crawl animation can only come from the
        // velocity set with m_20334_.
        AbstractClientPlayer remote = new AbstractClientPlayer(game.minecraft().f_91073_, new GameProfile(UUID.randomUUID(), "Remote"));
        game.minecraft().f_91073_.players.add(remote);
        state(remote).pas$setProne(true);
        run("tick");
        assertEquals("torberen:crawl", playing(remote, ClientSetup.LAYER_ID));
        remote.m_20334_(0, 0, 0.05);
        run("tick");
        assertEquals("torberen:crawling", playing(remote, ClientSetup.LAYER_ID));
        remote.m_20334_(0, 0, -0.01);
        run("tick");
        // A small backward velocity is expected to give crawling2 even though it is under the
        // start threshold, per the message.
        assertEquals("torberen:crawling2", playing(remote, ClientSetup.LAYER_ID), "still moving, under the start threshold");
        remote.m_20334_(0.05, 0, 0.05);
        run("tick");
        // Diagonal velocity counts as forward plus left and gives the same first 0.4 step toward a
        // 45-degree body offset as the local player, here with a negative sign.
        assertEquals(-0.4f * 45f, remote.f_20883_, 1e-3, "forward and left turns the body as the local player's");
    }

    @Test
    void gunsKeepTheSwimPoseWhileProne() {
        run("item tacz:ak47", "press prone", "tick");
        // Holding the gun item keeps the full swim amount while prone; any other item gives 0.09.
        assertEquals(1.0f, player().getSwimAmount(1.0F));
        run("item minecraft:stick", "tick");
        assertEquals(0.09f, player().getSwimAmount(1.0F), 1e-6);
        // Uppercase letters are not valid in a resource location, so the driver rejects the id.
        assertTrue(run("item Tacz:AK").contains("Can't do that: bad item id"));
    }
}
