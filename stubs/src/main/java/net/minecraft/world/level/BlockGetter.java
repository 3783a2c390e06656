// Stand-in for Minecraft's BlockGetter: block lookup and ray traces against full blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {

    // getBlockState
    BlockState m_8055_(BlockPos pos);

    // clip: whether the segment meets a full block
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.getFrom(), b = ctx.getTo();
        for (BlockPos pos : BlockPos.m_121976_(
                Mth.m_14107_(Math.min(a.f_82479_, b.f_82479_)), Mth.m_14107_(Math.min(a.f_82480_, b.f_82480_)),
                Mth.m_14107_(Math.min(a.f_82481_, b.f_82481_)), Mth.m_14107_(Math.max(a.f_82479_, b.f_82479_)),
                Mth.m_14107_(Math.max(a.f_82480_, b.f_82480_)), Mth.m_14107_(Math.max(a.f_82481_, b.f_82481_)))) {
            // Gives only hit or miss with no location or face, unlike Minecraft, which returns the
            // nearest hit point and face.
            if (m_8055_(pos).m_60838_(this, pos) && crosses(a, b, pos)) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    // Whether the segment a..b passes through the unit cube at pos.
    private static boolean crosses(Vec3 a, Vec3 b, BlockPos pos) {
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] to = {b.f_82479_, b.f_82480_, b.f_82481_};
        int[] lo = {pos.x(), pos.y(), pos.z()};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            double d = to[i] - from[i];
            if (Math.abs(d) < 1.0E-12) {
                if (from[i] < lo[i] || from[i] > lo[i] + 1) return false;
                continue;
            }
            double t1 = (lo[i] - from[i]) / d, t2 = (lo[i] + 1 - from[i]) / d;
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
        }
        return tMin <= tMax;
    }
}
