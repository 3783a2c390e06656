// Stand-in for playerAnimator's PlayerAnimationAccess: each player's animation layers, one per registered factory.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {}

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
    }

    public static class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> layers = new LinkedHashMap<>();

        /**
         * Layers are built at first lookup from the factories registered by then, with priority
         * ignored; the library builds them when the player is made.
         */
        PlayerAssociatedAnimationData(AbstractClientPlayer player) {
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getFactories().forEach((id, f) -> layers.put(id, f.invoke(player)));
        }

        public IAnimation get(ResourceLocation id) { return layers.get(id); }
    }
}
