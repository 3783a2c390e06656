/*
 * Sets the eye height to 0.8 while sliding or 0.5 while prone, but only when the pose passed in is
 * SWIMMING; every other pose, and the case with no flag set, falls through to vanilla.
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
 * Override eye height when swimming pose + flag.
 */
@Mixin(Player.class)
public abstract class PlayerEyeHeightMixin {
    @Inject(method = "getStandingEyeHeight", at = @At("HEAD"), cancellable = true)
    private void pas$customEyeHeight(Pose pose, EntityDimensions size, CallbackInfoReturnable<Float> cir) {
        // PlayerPoseMixin pins the pose to SWIMMING while either flag is set, so this check
        // normally passes during those states.
        if (pose != Pose.SWIMMING) return;
        IPronePlayer self = (IPronePlayer) this;
        if (self.pas$isSliding()) cir.setReturnValue(0.8F);
        else if (self.pas$isProne()) cir.setReturnValue(0.5F);
    }
}
