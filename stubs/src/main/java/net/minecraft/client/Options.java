// Stand-in for Minecraft's Options: the key bindings, field of view and camera view.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = movementKey("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyLeft = movementKey("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyDown = movementKey("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyRight = movementKey("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = movementKey("key.jump", GLFW.GLFW_KEY_SPACE);
    public final KeyMapping f_92090_ = movementKey("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT); // keyShift
    public final KeyMapping f_92091_ = movementKey("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL); // keySprint
    /**
     * Only seven movement bindings exist, and field of view and view are plain fields, where
     * Minecraft uses an OptionInstance and a CameraType.
     */
    public KeyMapping[] keyMappings = {keyUp, keyLeft, keyDown, keyRight, keyJump, f_92090_, f_92091_};
    public int fov = 70;
    public boolean thirdPerson;

    private static KeyMapping movementKey(String name, int key) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, "key.categories.movement");
    }
}
