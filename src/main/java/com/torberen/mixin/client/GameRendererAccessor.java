/*
 * Exposes GameRenderer's getFov through a Mixin invoker, so code that casts the renderer to this
 * interface can call it with a camera, partial tick and FOV-setting flag.
 */
package com.torberen.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {

    @Invoker("getFov")
    double pas$getFov(Camera camera, float partialTicks, boolean useFovSetting);
}
