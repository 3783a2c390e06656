// Stand-in for Minecraft's BlockState: the plain world knows only air and full solid blocks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);

    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    // isCollisionShapeFullBlock
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return solid; }

    // isAir
    public boolean m_60795_() { return !solid; }

    // getCollisionShape
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return new VoxelShape(!solid); }
}
