// Stand-in for Minecraft's LocalPlayer: the player driven by this client's keys.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Pose;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    public Input f_108618_; // input

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.f_108618_ = new Input(minecraft.f_91066_);
    }

    @Override
    public boolean isShiftKeyDown() { return f_108618_.f_108573_; }

    // Crouching (the sneak key as of the last input) or crawling.
    private boolean isMovingSlowly() {
        return isShiftKeyDown() && !m_150110_().f_35935_ || m_20089_() == Pose.SWIMMING && !m_20069_();
    }

    @Override
    public void aiStep() {
        f_108618_.tick(isMovingSlowly(), 0.3F);
        f_20900_ = f_108618_.leftImpulse;
        f_20902_ = f_108618_.forwardImpulse;
        jumping = f_108618_.f_108572_;
        // Only the sprint key and forward impulse start sprinting, while Minecraft also checks
        // food level, item use and blindness.
        if (!m_20142_() && minecraft.f_91066_.f_92091_.m_90857_() && hasEnoughImpulseToStartSprinting()) {
            m_6858_(true);
        }
        if (m_20142_() && (!f_108618_.hasForwardImpulse() || f_19862_)) {
            m_6858_(false);
        }
        super.aiStep();
    }

    private boolean hasEnoughImpulseToStartSprinting() { return f_108618_.forwardImpulse >= 0.8F; }
}
