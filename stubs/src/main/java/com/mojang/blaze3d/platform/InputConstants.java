// Stand-in for Mojang's InputConstants: the kinds of input a key binding uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    private InputConstants() {}
}
