// Stand-in for Minecraft's VoxelShape: here a block's shape is either a full cube or empty.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }

    // isEmpty
    public boolean m_83281_() { return empty; }
}
