// Stand-in for Minecraft's Level: flat solid ground below y = 0 plus the full blocks placed on it.
package net.minecraft.world.level;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    private static final double EPSILON = 1.0E-7;

    public final boolean f_46443_; // isClientSide
    private final Set<BlockPos> blocks;

    public Level(boolean clientSide, Set<BlockPos> blocks) {
        this.f_46443_ = clientSide;
        this.blocks = blocks;
    }

    public void setBlock(BlockPos pos) { blocks.add(pos); }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return pos.y() < 0 || blocks.contains(pos) ? BlockState.STONE : BlockState.AIR;
    }

    // noCollision
    public boolean m_45756_(Entity entity, AABB box) {
        // Only blocks count here; Minecraft also checks entities and the world border.
        for (BlockPos pos : blocksIn(box)) {
            if (m_8055_(pos).m_60838_(this, pos) && overlaps(box, pos, -1)) return false;
        }
        return true;
    }

    // How far the box can move by d along the axis (0 x, 1 y, 2 z) before it meets a full block.
    public double collide(AABB box, int axis, double d) {
        AABB swept = box.m_82386_(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        AABB range = new AABB(Math.min(box.f_82288_, swept.f_82288_), Math.min(box.f_82289_, swept.f_82289_),
                Math.min(box.f_82290_, swept.f_82290_), Math.max(box.f_82291_, swept.f_82291_),
                Math.max(box.f_82292_, swept.f_82292_), Math.max(box.f_82293_, swept.f_82293_));
        for (BlockPos pos : blocksIn(range)) {
            if (!m_8055_(pos).m_60838_(this, pos) || !overlaps(box, pos, axis)) continue;
            int lo = axis == 0 ? pos.x() : axis == 1 ? pos.y() : pos.z();
            if (d > 0 && lo >= box.max(axis) - EPSILON) d = Math.min(d, lo - box.max(axis));
            else if (d < 0 && lo + 1 <= box.min(axis) + EPSILON) d = Math.max(d, lo + 1 - box.min(axis));
        }
        return d;
    }

    // Whether the box overlaps the block at pos on every axis but the skipped one.
    private static boolean overlaps(AABB box, BlockPos pos, int skip) {
        int[] lo = {pos.x(), pos.y(), pos.z()};
        for (int i = 0; i < 3; i++) {
            if (i != skip && (lo[i] >= box.max(i) - EPSILON || lo[i] + 1 <= box.min(i) + EPSILON)) return false;
        }
        return true;
    }

    private static Iterable<BlockPos> blocksIn(AABB box) {
        return BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_), Mth.m_14107_(box.f_82293_));
    }

    // playSound: printed; on the server the given player (who plays it himself) is left out
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        System.out.printf("sound %s %s volume %.2f pitch %.2f%s%n", f_46443_ ? "client" : "server", sound,
                volume, pitch, except != null && !f_46443_ ? " (to others)" : "");
    }
}
