// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    // GENERIC_SMALL_FALL
    public static final SoundEvent f_11916_ =
            new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.generic.small_fall"));

    private SoundEvents() {}
}
