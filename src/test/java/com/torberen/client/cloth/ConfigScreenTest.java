/*
 * Uses the text that the config command prints to check the screen's categories and an entry's
 * label and value. It then checks range enforcement, and that saving writes both TOML files and
 * updates ModConfigs. Started as a remote client, server entries refuse edits while client entries
 * still save.
 */
package com.torberen.client.cloth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torberen.GameTest;
import com.torberen.config.ModConfigs;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigScreenTest extends GameTest {

    @Test
    void screenSavesTheFilesAndTheValuesTakeEffect() throws Exception {
        String screen = run("config");
        for (String category : new String[] {"[Slide]", "[Prone]", "[Dive]", "[Omni-directional movement]", "[Sound]", "[Controls]", "[Camera]"}) {
            assertTrue(screen.contains(category), screen);
        }
        assertTrue(screen.contains("torberen.config.slide.duration: Slide duration (ticks) = 22"), screen);
        // The slide duration accepts 5 to 200 ticks, so 500 is refused and nothing changes.
        assertTrue(run("config duration 500").contains("Can't do that: 500 is out of range 5 .. 200"));
        run("config duration 10", "config prone_mode hold", "config save");
        assertTrue(Files.readString(dir.resolve("config/torberen-server.toml")).contains("duration = 10"));
        assertTrue(Files.readString(dir.resolve("config/torberen-client.toml")).contains("prone_mode = \"HOLD\""));
        assertEquals(10, ModConfigs.SERVER.slideDuration.get());
        assertEquals(ModConfigs.ProneMode.HOLD, ModConfigs.CLIENT.proneMode.get());
    }

    @Test
    void serverEntriesAreReadOnlyForNonOpsOnRemoteServers() throws Exception {
        // This restarts the game with --remote, replacing the game that the BeforeEach hook
        // started.
        start("--remote");
        assertTrue(run("config duration 10").contains("Can't do that: read-only"));
        run("config slide_volume 1.5", "config save");
        // The refused edit leaves the default of 22 in place, while the client volume saves as
        // usual.
        assertEquals(22, ModConfigs.SERVER.slideDuration.get());
        assertEquals(1.5, ModConfigs.CLIENT.slideSoundVolume.get());
    }
}
