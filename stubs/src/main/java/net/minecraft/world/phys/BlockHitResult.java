// Stand-in for Minecraft's BlockHitResult: a ray trace against blocks.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final Type type;
    public BlockHitResult(Type type) {
        // Any Type is kept as given here, ENTITY included; Minecraft's BlockHitResult reports only
        // MISS or BLOCK.
        this.type = type;
    }

    @Override
    public Type m_6662_() { return type; }
}
