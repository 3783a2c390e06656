/*
 * Replaces the player's hitbox while a flag is set, 0.6 wide by 0.8 tall when sliding and 0.6 by
 * 0.6 when prone; with neither flag, vanilla's size for the pose is kept.
 */
package com.torberen.mixin;

import com.torberen.IPronePlayer;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swap EntityDimensions based on slide/prone state.
 */
@Mixin(Player.class)
public abstract class PlayerDimensionsMixin {
    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void pas$getDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        IPronePlayer self = (IPronePlayer) this;
        // Sliding is checked first, so when both flags are set the taller 0.8 slide box wins.
        if (self.pas$isSliding()) {
            cir.setReturnValue(EntityDimensions.m_20395_(0.6F, 0.8F));
        } else if (self.pas$isProne()) {
            cir.setReturnValue(EntityDimensions.m_20395_(0.6F, 0.6F));
        }
    }
}
