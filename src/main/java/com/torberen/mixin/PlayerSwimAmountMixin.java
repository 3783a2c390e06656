/*
 * Reports a swim amount of 1.0 for a prone player holding, in either hand, an item whose registry
 * namespace contains "tacz"; in every other case vanilla's value is used. The hook runs for every
 * LivingEntity, so the Player and IPronePlayer checks screen out everything else before any item
 * lookup.
 */
package com.torberen.mixin;

import com.torberen.IPronePlayer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While prone and holding a TACZ gun (item namespace containing "tacz") in either hand,
 * the player reads as fully swimming.
 */
@Mixin(LivingEntity.class)
public abstract class PlayerSwimAmountMixin {
    @Inject(method = "getSwimAmount(F)F", at = @At("HEAD"), cancellable = true)
    private void pas$proneSwimAmount(float partialTick, CallbackInfoReturnable<Float> cir) {
        LivingEntity self = (LivingEntity)(Object) this;
        if (!(self instanceof Player player)) return;
        if (!(player instanceof IPronePlayer sp)) return;
        // The checks run cheapest first, so the registry lookup only happens for prone players.
        if (!sp.pas$isProne()) return;
        if (!pas$holdingGun(player)) return;
        cir.setReturnValue(1.0F);
    }

    @Unique
    private static boolean pas$holdingGun(Player player) {
        return pas$isGun(player.m_21120_(InteractionHand.MAIN_HAND))
                || pas$isGun(player.m_21120_(InteractionHand.OFF_HAND));
    }

    @Unique
    private static boolean pas$isGun(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The substring match also accepts namespaces such as "taczaddon", and a null key yields
        // false.
        return key != null && key.m_135827_().contains("tacz");
    }
}
