// Stand-in for Minecraft's Camera: placed at the focused entity's eyes each frame.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;

    /**
     * Ignores detached, unlike Minecraft, which pulls the camera back from the entity in third
     * person.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        m_90581_(new Vec3(entity.m_20185_(), entity.m_20186_() + entity.getEyeHeight(), entity.m_20189_()));
    }

    // setPosition
    protected void m_90581_(Vec3 position) { this.position = position; }

    // getPosition
    public Vec3 m_90583_() { return position; }
}
