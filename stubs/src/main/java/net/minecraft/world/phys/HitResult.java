// Stand-in for Minecraft's HitResult: what a ray trace hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    // getType
    public abstract Type m_6662_();
}
