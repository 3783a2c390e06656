// Stand-in for Minecraft's Player: vanilla sizes and eye heights per pose, pose from the sneak key, abilities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private int permissionLevel;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(level);
        setPos(pos.x(), pos.y(), pos.z());
        setYRot(yRot);
    }

    @Override
    public void tick() {
        super.tick();
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        // Only crouching or standing here; Minecraft also picks swimming and other poses and
        // checks that the pose fits.
        Pose pose = isShiftKeyDown() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING;
        if (pose != m_20089_()) {
            m_20124_(pose);
            m_6210_();
        }
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SWIMMING -> EntityDimensions.m_20395_(0.6F, 0.6F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    public float getStandingEyeHeight(Pose pose, EntityDimensions size) {
        return switch (pose) {
            case CROUCHING -> 1.27F;
            case SWIMMING -> 0.4F;
            default -> 1.62F;
        };
    }

    // getAbilities
    public Abilities m_150110_() { return abilities; }

    // hasPermissions
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    /**
     * Set directly here; Minecraft reads it from the server.
     */
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }
}
