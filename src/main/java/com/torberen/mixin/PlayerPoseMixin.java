/*
 * Takes over the player's pose update while sliding or prone: the pose is pinned to SWIMMING and
 * vanilla's own pose evaluation is skipped, so its standing checks cannot lift the player out of
 * the low pose.
 */
package com.torberen.mixin;

import com.torberen.IPronePlayer;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Don't let vanilla pose logic re-evaluate when sliding or prone.
 */
@Mixin(Player.class)
public abstract class PlayerPoseMixin {
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    private void pas$lockSwimmingPose(CallbackInfo ci) {
        IPronePlayer self = (IPronePlayer) this;
        if (self.pas$isSliding() || self.pas$isProne()) {
            Player p = (Player)(Object) this;
            if (p.m_20089_() != Pose.SWIMMING) {
                p.m_20124_(Pose.SWIMMING);
                // Runs only when the pose actually changes, so repeated ticks already in SWIMMING
                // do no extra work.
                p.m_6210_();
            }
            ci.cancel();
        }
    }
}
