/*
 * Declares the prone key mapping, bound to left Control by default, in the mod's own key category.
 * ClientSetup registers it and ClientInputHandler polls it every tick.
 */
package com.torberen.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class KeyBindings {

    public static final KeyMapping PRONE = new KeyMapping(
            "key.torberen.prone",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_CONTROL,
            "key.categories.torberen"
    );

    private KeyBindings() {}
}
