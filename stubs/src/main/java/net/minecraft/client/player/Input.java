// Stand-in for Minecraft's keyboard Input: movement impulses from the option keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.phys.Vec2;

/**
 * Reads the keys itself; in Minecraft, Input's tick is empty and KeyboardInput reads them.
 */
public class Input {
    private final Options options;
    public float leftImpulse;
    public float forwardImpulse;
    public boolean f_108572_; // jumping
    public boolean f_108573_; // shiftKeyDown

    public Input(Options options) {
        this.options = options;
    }

    public void tick(boolean slow, float multiplier) {
        forwardImpulse = (options.keyUp.m_90857_() ? 1 : 0) - (options.keyDown.m_90857_() ? 1 : 0);
        leftImpulse = (options.keyLeft.m_90857_() ? 1 : 0) - (options.keyRight.m_90857_() ? 1 : 0);
        f_108572_ = options.keyJump.m_90857_();
        f_108573_ = options.f_92090_.m_90857_();
        if (slow) {
            leftImpulse *= multiplier;
            forwardImpulse *= multiplier;
        }
    }

    // getMoveVector
    public Vec2 m_108575_() { return new Vec2(leftImpulse, forwardImpulse); }

    public boolean hasForwardImpulse() { return forwardImpulse > 1.0E-5F; }

    // hasForwardImpulse, as the mod calls it (mixin targets use the official name above)
    public boolean m_108577_() { return hasForwardImpulse(); }
}
