// Stand-in for Minecraft's KeyMapping: a named key binding with its held state and queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private boolean down;
    private int clickCount;

    /**
     * Type, key code and category are ignored, and unlike Minecraft, setDown itself counts a press
     * on each change from up to down.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        ALL.put(name, this);
    }

    public static void releaseAll() {
        for (KeyMapping key : ALL.values()) {
            key.down = false;
            key.clickCount = 0;
        }
    }

    public String getName() { return name; }

    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    // consumeClick
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // isDown
    public boolean m_90857_() { return down; }
}
