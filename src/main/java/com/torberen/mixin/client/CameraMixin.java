/*
 * Moves the first-person camera by an offset that CameraOffsetHandler computes each frame. The
 * injection runs when Camera.setup returns, so the vanilla placement is done first and the offset
 * is added to that position.
 */
package com.torberen.mixin.client;

import com.torberen.client.CameraOffsetHandler;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow protected abstract void m_90581_(Vec3 position);

    @Inject(method = "setup", at = @At("RETURN"))
    private void pas$proneCameraOffset(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        // A detached camera is left as vanilla placed it, so only the first-person view gets the
        // offset.
        if (detached) return;
        Camera self = (Camera)(Object)this;
        Vec3 offset = CameraOffsetHandler.computeOffset(self, entity, partialTick);
        if (offset == null) return;
        // Offsets whose m_82556_ value is at or below 1.0e-7 are skipped, so a near-zero offset
        // leaves the camera where setup put it.
        if (offset.m_82556_() > 1.0e-7) {
            m_90581_(self.m_90583_().m_82549_(offset));
        }
    }
}
