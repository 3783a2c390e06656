// Stand-in for Minecraft's EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Carries no fixed flag, unlike Minecraft's dimensions.
 */
public class EntityDimensions {
    public final float width;
    public final float height;

    private EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    // scalable
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    public AABB makeBoundingBox(double x, double y, double z) {
        double r = width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
