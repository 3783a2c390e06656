// Stand-in for playerAnimator's PlayerAnimationFactory: makes one animation layer for each player.
package dev.kosmx.playerAnim.minecraftApi;

import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        private final Map<ResourceLocation, PlayerAnimationFactory> factories = new LinkedHashMap<>();

        /**
         * Priority is only logged, and a repeated id replaces the earlier factory; the library
         * orders layers by priority.
         */
        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.put(id, factory);
            LogUtils.getLogger().info("Registered animation layer {} (priority {})", id, priority);
        }

        public Map<ResourceLocation, PlayerAnimationFactory> getFactories() { return factories; }
    }
}
