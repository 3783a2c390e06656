/*
 * Checks that a fresh game directory ends up with the mod wired in. Both TOML files are written
 * with their defaults and read back through ModConfigs, the prone key is bound, and both animation
 * layers are registered. A config screen is offered, and the command driver moves the player and
 * rejects unknown commands.
 */
package com.torberen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torberen.client.ClientSetup;
import com.torberen.client.KeyBindings;
import com.torberen.config.ModConfigs;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.nio.file.Files;
import java.util.Arrays;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {

    @Test
    void gameLoadsTheMod() throws Exception {
        String server = Files.readString(dir.resolve("config/torberen-server.toml"));
        // Passing the file text as the message shows the whole server config when a default is
        // missing.
        assertTrue(server.contains("duration = 22") && server.contains("speed_factor = 0.6"), server);
        assertTrue(Files.readString(dir.resolve("config/torberen-client.toml")).contains("prone_mode = \"TOGGLE\""));
        assertEquals(22, ModConfigs.SERVER.slideDuration.get());
        assertEquals(ModConfigs.ProneMode.TOGGLE, ModConfigs.CLIENT.proneMode.get());
        assertTrue(ModConfigs.serverData != null && ModConfigs.clientData != null);
        assertTrue(Arrays.asList(game.minecraft().f_91066_.keyMappings).contains(KeyBindings.PRONE));
        assertTrue(PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getFactories().keySet()
                .containsAll(java.util.List.of(ClientSetup.LAYER_ID, ClientSetup.SLIDE_LAYER_ID)));
        assertTrue(ModList.get().getModContainerById("torberen").orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
        assertTrue(run("hold forward", "tick 5").contains("tick 5 pos"));
        // Five ticks of holding forward must carry the player more than 0.3 along m_20189_.
        assertTrue(player().m_20189_() > 0.3);
        // The driver knows no jump command with this argument, so its refusal text is what comes
        // back.
        assertTrue(run("jump now").contains("Can't do that: unknown command jump"));
    }
}
