/*
 * Changes local-player movement in three places. When the server config enables omni sprinting,
 * sprint can start and can go on with movement input in any direction, not only forward. While the
 * player is prone, the slow-movement multiplier that aiStep passes to Input.tick is replaced by
 * the configured prone speed factor.
 */
package com.torberen.mixin.client;

import com.torberen.IPronePlayer;
import com.torberen.config.ModConfigs;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerSprintMixin {

    /**
     * Either movement component reaching a magnitude of 0.8 starts sprint at once. For example
     * (0.9, 0) counts and (0.5, 0.5) does not. Below that, the vanilla check runs unchanged.
     */
    @Inject(method = "hasEnoughImpulseToStartSprinting", at = @At("HEAD"), cancellable = true)
    private void pas$omniSprintStart(CallbackInfoReturnable<Boolean> cir) {
        if (!ModConfigs.SERVER.omniEnabled.get()) return;
        LocalPlayer self = (LocalPlayer)(Object)this;
        // Without an input object there is nothing to read, so the vanilla result stands.
        if (self.f_108618_ == null) return;
        Vec2 move = self.f_108618_.m_108575_();
        if (Math.abs(move.f_82470_) >= 0.8f || Math.abs(move.f_82471_) >= 0.8f) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Replaces the forward-impulse check inside aiStep, so a sprint already running is kept while
     * any movement component is nonzero.
     */
    @Redirect(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/Input;hasForwardImpulse()Z"))
    private boolean pas$omniSprintKeep(Input input) {
        boolean original = input.m_108577_();
        if (!ModConfigs.SERVER.omniEnabled.get()) return original;
        // The vanilla answer is kept when the config is off or the check already passes. Only a
        // false result is widened.
        if (original) return true;
        Vec2 move = input.m_108575_();
        return move.f_82470_ != 0.0f || move.f_82471_ != 0.0f;
    }

    // Prone crawl speed: the slow-movement multiplier handed to Input.tick becomes prone.speed_factor.
    @ModifyArg(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/Input;tick(ZF)V"), index = 1)
    private float pas$proneCrawlSpeed(float multiplier) {
        if (!((IPronePlayer) this).pas$isProne()) return multiplier;
        return ModConfigs.SERVER.proneSpeedFactor.get().floatValue();
    }
}
