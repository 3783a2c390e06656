// Stand-in for playerAnimator's PlayerAnimationRegistry: reads assets/<ns>/player_animation/<name>.json.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.Reader;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class PlayerAnimationRegistry {

    private PlayerAnimationRegistry() {}

    // The animation, or null when no pack has it or its file is not JSON.
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        Optional<Resource> file = Minecraft.m_91087_().m_91098_().getResource(ResourceLocation.fromNamespaceAndPath(
                id.m_135827_(), "player_animation/" + id.m_135815_() + ".json"));
        if (file.isEmpty()) return null;
        try (Reader reader = file.get().m_215508_()) {
            // Reads the file on every call and only checks that it is a JSON object; the library
            // serves parsed keyframes loaded at resource reload.
            JsonParser.parseReader(reader).getAsJsonObject();
            return new KeyframeAnimation(id.toString());
        } catch (Exception e) {
            LogUtils.getLogger().warn("Bad animation {}: {}", id, e.getMessage());
            return null;
        }
    }
}
