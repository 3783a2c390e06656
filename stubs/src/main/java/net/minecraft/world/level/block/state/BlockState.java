// Stand-in for Minecraft's BlockState: the plain world knows only air and full solid blocks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState("air", false);
    public static final BlockState STONE = new BlockState("stone", true);

    private final String name;
    private final boolean solid;

    private BlockState(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    // isCollisionShapeFullBlock
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return solid; }

    // isAir
    public boolean m_60795_() { return !solid; }

    // getCollisionShape
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return new VoxelShape(!solid); }

    @Override
    public String toString() { return name; }
}
