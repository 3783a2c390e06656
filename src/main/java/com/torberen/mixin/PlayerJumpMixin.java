package com.torberen.mixin;

import com.torberen.IPronePlayer;
import com.torberen.SlideData;
import com.torberen.config.ModConfigs;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Two responsibilities:
 * <ul>
 *     <li>Cancel jumps while prone (HEAD).</li>
 *     <li>After a jump while sliding or within the post-slide window, replace the horizontal
 *         velocity with the slide's momentum scaled by the jump boost; vertical velocity is kept.</li>
 * </ul>
 */
@Mixin(LivingEntity.class)
public abstract class PlayerJumpMixin {

    /**
     * Cancelling at HEAD skips the whole jump, so no upward velocity is applied while prone.
     */
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void pas$blockJumpWhenProne(CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object) this;
        if (self instanceof IPronePlayer sp && sp.pas$isProne()) ci.cancel();
    }

    /**
     * Runs after vanilla has set the jump's vertical velocity. Only x and z are replaced, and y is
     * kept.
     */
    @Inject(method = "jumpFromGround", at = @At("RETURN"))
    private void pas$slideJump(CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object) this;
        if (!(self instanceof IPronePlayer sp)) return;

        SlideData data = sp.pas$slideData();
        // A positive jumpWindow means the jump falls in the post-slide window.
        boolean slideJump = data.sliding || data.jumpWindow > 0;
        if (!slideJump) return;

        // Slide inherit velocity: data.dir * data.speed if actively sliding, else the latched jumpVec.
        Vec3 inherit = data.sliding
                ? data.dir.m_82490_(data.speed)
                : data.jumpVec;
        double jumpBoost = ModConfigs.SERVER.slideJumpBoost.get();
        Vec3 motion = self.m_20184_();
        // Example: inherit (0.5, 0, 0.3) with boost 2.0 gives horizontal (1.0, 0.6) and the
        // vanilla y.
        self.m_20334_(inherit.f_82479_ * jumpBoost, motion.f_82480_, inherit.f_82481_ * jumpBoost);
    }
}
