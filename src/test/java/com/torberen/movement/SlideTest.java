/*
 * Checks sliding on the client player and, a tick later, its server copy. It covers starting from
 * a sprint with the sneak key, pose and size, the speed boost and per-tick decay, and the sound.
 * It also covers ending by duration or minimum speed, refusals, a server refusal, hold mode, a
 * sneak pressed in the air, jumping with the slide's momentum, and reflection off a wall. The
 * slide helper reads the SlideData that the player carries through IPronePlayer.
 */
package com.torberen.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torberen.GameTest;
import com.torberen.SlideData;

import net.minecraft.world.entity.Pose;

import org.junit.jupiter.api.Test;

class SlideTest extends GameTest {

    private SlideData slide() { return state(player()).pas$slideData(); }

    private boolean sliding() { return state(player()).pas$isSliding(); }

    @Test
    void sneakWhileSprintingSlides() {
        sprint();
        double before = speed(player());
        String out = run("press sneak", "tick");
        assertTrue(sliding());
        assertEquals(Pose.SWIMMING, player().m_20089_());
        assertEquals(0.8f, player().getDimensions().height);
        assertEquals(0.8f, player().getEyeHeight());
        // The start adds 8 / 20 = 0.4 blocks per tick to the sprint speed.
        assertEquals(before + 8.0 / 20, slide().initialSpeed, 1e-3);
        // The client plays the sound at once, at volume 0.5 and pitch 0.8; the server plays it on
        // the following tick.
        assertTrue(out.contains("sound client minecraft:entity.generic.small_fall volume 0.50 pitch 0.80"), out);
        out = run("tick");
        assertTrue(state(serverPlayer()).pas$isSliding());
        assertTrue(out.contains("sound server minecraft:entity.generic.small_fall"), out);
        // Each tick multiplies the slide speed by 0.94, so one tick after the start it is 0.94 of
        // the initial speed.
        assertEquals(slide().initialSpeed * 0.94, slide().speed, 1e-9);
        // All of the slide speed goes into the forward component of the motion.
        assertEquals(slide().speed, player().m_20184_().f_82481_, 1e-9);
    }

    @Test
    void slideEndsAfterDurationOrUnderMinSpeed() {
        run("config duration 10", "config save");
        sprint();
        // With duration 10, the player is still sliding eleven ticks after the press and stops on
        // the twelfth, standing again with eye height 1.62.
        run("press sneak", "tick", "tick 10");
        assertTrue(sliding());
        run("tick");
        assertFalse(sliding());
        assertEquals(Pose.STANDING, player().m_20089_());
        assertEquals(1.62f, player().getEyeHeight());

        run("config min_speed 10", "config save", "tick 10", "press sneak", "tick 2");
        // min_speed is in metres per second: 0.51 blocks per tick × 20 = 10.2 stays above 10. One
        // more 0.94 decay gives about 0.479 × 20 ≈ 9.6, which ends the slide.
        assertTrue(sliding(), "0.51 blocks/tick is still over 10 m/s");
        run("tick");
        assertFalse(sliding());
    }

    @Test
    void slideIsRefused() {
        // Twenty ticks of plain walking give no sprint, so sneak does not slide.
        run("hold forward", "tick 20", "press sneak", "tick");
        assertFalse(sliding(), "not sprinting");
        run("hold sprint", "tick 5", "config enabled false", "config save", "press sneak", "tick 2");
        assertFalse(sliding(), "disabled");
        run("config enabled true", "config duration 5", "config save", "press sneak", "tick 7");
        assertFalse(sliding());
        // A second press right after a five-tick slide falls inside the cooldown, and m_20142_
        // stays true.
        run("press sneak", "tick");
        assertFalse(sliding(), "on cooldown");
        assertTrue(player().m_20142_());
    }

    @Test
    void serverRefusalCancelsTheClientSlide() {
        sprint();
        // Setting this server-side flag makes the server refuse the slide, which then cancels the
        // client's slide a tick later and restores the standing pose.
        serverPlayer().m_150110_().f_35935_ = true;
        run("press sneak", "tick");
        assertTrue(sliding());
        run("tick");
        assertFalse(state(serverPlayer()).pas$isSliding());
        assertFalse(sliding());
        assertEquals(Pose.STANDING, player().m_20089_());
    }

    @Test
    void holdModeEndsOnReleaseAndSecondPressCrouches() {
        // In hold mode, releasing sneak ends the slide on the next tick.
        run("config slide_mode hold", "config save");
        sprint();
        run("hold sneak", "tick 3");
        assertTrue(sliding());
        run("release sneak", "tick");
        assertFalse(sliding());

        // In toggle mode, holding sneak during a slide ends it and the sprint, and the crouching
        // pose follows one tick later.
        run("config slide_mode toggle", "config save", "tick 10", "press sneak", "tick 3", "hold sneak", "tick");
        assertFalse(sliding());
        assertFalse(player().m_20142_());
        run("tick");
        assertEquals(Pose.CROUCHING, player().m_20089_());
        assertFalse(player().m_20142_());
    }

    @Test
    void sneakBeforeLandingSlidesOnTouchdown() {
        sprint();
        // The loop waits until the player is falling and below 0.9 before pressing sneak, so the
        // press lands while airborne.
        run("press jump", "tick");
        while (player().m_20184_().f_82480_ > 0 || player().m_20186_() > 0.9) run("tick");
        run("press sneak", "tick");
        assertFalse(player().m_20096_());
        assertFalse(sliding());
        while (!player().m_20096_()) run("tick");
        // The press is remembered and the slide starts on touchdown.
        assertTrue(sliding());
    }

    @Test
    void jumpCarriesTheSlideMomentum() {
        run("config jump_boost 2.0", "config save");
        sprint();
        run("press sneak", "tick 3");
        double slideSpeed = slide().speed;
        run("press jump", "tick");
        assertFalse(sliding());
        // Jumping ends the slide with 0.42 of upward motion and, with jump_boost 2.0, about twice
        // the slide speed horizontally.
        assertEquals(0.42, player().m_20184_().f_82480_, 1e-9);
        assertEquals(2 * slideSpeed, speed(player()), 0.02);

        // After a five-tick slide ends on its own, a jump still uses the jumpVec saved at the
        // exit. For an exit speed of 0.3 the expected value is (0.6 + 0.13) × 0.91 ≈ 0.664.
        run("config duration 5", "config save", "tick 30", "press sneak", "tick 7");
        assertFalse(sliding());
        double exitSpeed = slide().jumpVec.m_165924_();
        run("press jump", "tick");
        assertTrue(player().m_20184_().f_82480_ > 0.3);
        assertEquals((2 * exitSpeed + 0.13) * 0.91, speed(player()), 1e-6);
    }

    @Test
    void wallMirrorsTheSlide() {
        // Builds a wall two blocks high and five wide at 8 on the third coordinate, ahead of the
        // sprint.
        for (int x = -2; x <= 2; x++) run("block " + x + " 0 8", "block " + x + " 1 8");
        sprint();
        run("press sneak", "tick");
        while (slide().dir.f_82481_ > 0 && sliding()) run("tick");
        assertTrue(sliding());
        assertTrue(slide().reflected);
        // The reflected slide keeps going with its direction flipped to exactly -1, and the next
        // tick's motion points away from the wall.
        assertEquals(-1.0, slide().dir.f_82481_, 1e-6);
        run("tick");
        assertTrue(player().m_20184_().f_82481_ < 0);
    }
}
