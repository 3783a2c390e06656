/*
 * Checks prone state on both the client player and its server copy. It covers the key in toggle
 * and hold modes, the swimming pose with height 0.6 and eye height 0.5, and no jumping. It also
 * covers refusal while flying or disabled, standing up by sprint or death, crawling out of a
 * slide, diving from a sprint, and crawl speed following speed_factor. Steps tick more than once
 * where the server copy must follow.
 */
package com.torberen.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torberen.GameTest;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class ProneTest extends GameTest {

    private boolean prone(Player player) { return state(player).pas$isProne(); }

    @Test
    void proneKeyTogglesProne() {
        run("press prone", "tick 2", "hold jump", "tick 3");
        for (Player p : new Player[] {player(), serverPlayer()}) {
            assertTrue(prone(p));
            assertEquals(Pose.SWIMMING, p.m_20089_());
            assertEquals(0.6f, p.getDimensions().height);
            assertEquals(0.5f, p.getEyeHeight());
        }
        // Jump is held for three ticks while prone, yet the player never leaves height 0.0.
        assertEquals(0.0, player().m_20186_(), "no jumping while prone");
        run("release jump", "press prone", "tick 2");
        assertFalse(prone(player()) || prone(serverPlayer()));
        assertEquals(Pose.STANDING, player().m_20089_());
        assertEquals(1.8f, player().getDimensions().height);
    }

    @Test
    void holdModeFollowsTheKey() {
        // In hold mode, prone lasts only while the key is held, on both sides.
        run("config prone_mode hold", "config save", "hold prone", "tick 3");
        assertTrue(prone(player()) && prone(serverPlayer()));
        run("release prone", "tick 2");
        assertFalse(prone(player()) || prone(serverPlayer()));
    }

    @Test
    void proneIsRefusedOrLeft() {
        // Prone is refused while flying, and again once prone.enabled is false.
        run("fly on", "press prone", "tick 2");
        assertFalse(prone(player()) || prone(serverPlayer()), "flying");
        run("fly off", "config prone.enabled false", "config save", "press prone", "tick 2");
        assertFalse(prone(player()) || prone(serverPlayer()), "disabled");

        run("config prone.enabled true", "config sprint_stand_up true", "config save", "press prone", "tick 2");
        assertTrue(prone(player()) && prone(serverPlayer()));
        // With sprint_stand_up on, holding the sprint key stands the client up.
        run("hold sprint", "tick");
        assertFalse(prone(player()), "the sprint key stands up");
        // The server path is checked on its own by setting prone and m_6858_(true) directly and
        // ticking ProneManager once, without client input.
        ProneManager.setProne(serverPlayer(), true);
        serverPlayer().m_6858_(true);
        ProneManager.tick(serverPlayer());
        assertFalse(prone(serverPlayer()), "sprinting stands up on the server");

        run("release sprint", "press prone", "tick");
        // Zero health ends prone on the next tick.
        player().setHealth(0);
        run("tick");
        assertFalse(prone(player()), "dead");
    }

    @Test
    void proneKeyDuringSlideCrawls() {
        sprint();
        // Pressing prone mid-slide ends the slide and goes prone on both sides instead of stacking
        // the two states.
        run("press sneak", "tick 2", "press prone", "tick 2");
        assertFalse(state(player()).pas$isSliding() || state(serverPlayer()).pas$isSliding());
        assertTrue(prone(player()) && prone(serverPlayer()));
        assertEquals(Pose.SWIMMING, player().m_20089_());
    }

    @Test
    void proneKeyWhileSprintingDives() {
        sprint();
        run("press prone", "tick");
        assertTrue(prone(player()));
        // The dive launches at 0.5 up and 1.2 along the forward axis on the client in the same
        // tick; the server copy turns prone a tick later.
        assertEquals(0.5, player().m_20184_().f_82480_, 1e-9);
        assertEquals(1.2, player().m_20184_().f_82481_, 1e-6);
        run("tick");
        assertTrue(prone(serverPlayer()));
        // The dive leaves the player airborne.
        assertFalse(player().m_20096_());
    }

    @Test
    void diveIsRefusedWhenDisabled() {
        // With dive off, a sprinting press does not fall back to plain prone.
        run("config dive.enabled false", "config save");
        sprint();
        run("press prone", "tick");
        assertFalse(prone(player()));
        // With prone disabled, a dive is refused too and the player stays on the ground, so the
        // dive needs both settings.
        run("tick 5", "config dive.enabled true", "config prone.enabled false", "config save", "press prone", "tick");
        assertFalse(prone(player()));
        assertTrue(player().m_20096_());
    }

    @Test
    void crawlSpeedFollowsSpeedFactor() {
        // Ten warm-up ticks let the crawl reach a steady speed before the distance over the next
        // ten is measured.
        run("press prone", "tick", "hold forward", "tick 10");
        double start = player().m_20189_();
        run("tick 10");
        double fast = player().m_20189_() - start;
        run("config speed_factor 0.2", "config save", "tick 10");
        start = player().m_20189_();
        run("tick 10");
        // The default speed_factor of 0.6 against 0.2 gives 0.6 / 0.2 = 3 times the distance.
        assertEquals(3.0, fast / (player().m_20189_() - start), 0.01);
    }
}
