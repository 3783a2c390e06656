/*
 * For the local player while prone, the camera is pushed forward along the horizontal look
 * direction. A desired offset eases toward the configured value. A binary search then finds the
 * largest distance at which a nine-ray view probe and an inside-block check find no block, and the
 * applied offset eases toward that result. Both smoothed values are static and shared between
 * calls, and a focus on anything other than the local player resets them to zero.
 */
package com.torberen.client;

import com.torberen.IPronePlayer;
import com.torberen.config.ModConfigs;
import com.torberen.mixin.client.GameRendererAccessor;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** 俯卧时相机沿水平视线方向前移；视锥扫描遇墙时只缩短偏移，不改变方向。 */
public final class CameraOffsetHandler {

    /** 每条探测射线的长度。 */
    private static final double FOV_PROBE = 0.16;
    /** 二分查找次数（区间 [0, currentOffset]）。 */
    private static final int BINARY_ITER = 8;
    /** 安全偏移的平滑跟随系数。 */
    private static final double SAFE_SMOOTH = 0.2;

    /**
     * This sets the upper end of the search range in maxSafeOffset.
     */
    private static double currentOffset = 0.0;  // 平滑后的期望偏移
    private static double currentSafe = 0.0;    // 平滑后的实际（安全）偏移

    private CameraOffsetHandler() {
    }

    /** @return 相对眼睛的位置偏移向量（世界坐标增量），null 表示不偏移。 */
    public static Vec3 computeOffset(Camera camera, Entity focused, float partialTick) {
        // Resetting here means a return to the player starts from no offset.
        if (!(focused instanceof LocalPlayer player)) {
            currentOffset = 0;
            currentSafe = 0;
            return null;
        }
        boolean lying = ((IPronePlayer) player).pas$isProne();
        double target = lying ? ModConfigs.CLIENT.proneCameraOffset.get() : 0.0;
        // 期望偏移平滑逼近目标
        if (Math.abs(target - currentOffset) < 0.005) currentOffset = target;
        else currentOffset += (target - currentOffset) * 0.12;
        // Example: a target of 0.5 from 0 moves to 0.06, then to about 0.113, closing 12% of the
        // gap per call.
        if (currentOffset < 0.005) { currentSafe = 0; return null; }

        float yaw = focused.m_5675_(partialTick);
        float pitch = focused.m_5686_(partialTick);
        // This is the rendered field of view, used to size the probe cone.
        float renderFov = (float) ((GameRendererAccessor) Minecraft.m_91087_().f_91063_)
                .pas$getFov(camera, partialTick, true);
        Vec3 horiz = Vec3.m_82498_(0, yaw);  // 偏移方向 = 视线前向的水平投影

        // 安全偏移平滑跟随二分结果
        double targetSafe = maxSafeOffset(player, camera.m_90583_(), yaw, pitch, renderFov);
        // Example: a targetSafe of 0.3 and currentSafe of 0.1 give 0.1 + 0.2 * 0.2 = 0.14.
        if (Math.abs(targetSafe - currentSafe) < 0.005) currentSafe = targetSafe;
        else currentSafe += (targetSafe - currentSafe) * SAFE_SMOOTH;
        if (currentSafe < 0.005) return null;  // 过小则不偏移
        return horiz.m_82490_(currentSafe);
    }

    private static double maxSafeOffset(Entity player, Vec3 eye, float yaw, float pitch, float renderFov) {
        // Eight halvings of [0, currentOffset] give about currentOffset / 256, roughly 0.002 for
        // 0.5. lo only rises at positions that pass, so 0 is returned if none do.
        double lo = 0, hi = currentOffset;
        Vec3 horiz = Vec3.m_82498_(0, yaw);
        for (int i = 0; i < BINARY_ITER; i++) {
            double mid = (lo + hi) * 0.5;
            if (viewOkay(player, eye.m_82549_(horiz.m_82490_(mid)), yaw, pitch, renderFov)) lo = mid;
            else hi = mid;
        }
        return lo;
    }

    /**
     * 视锥射线扫描：4 角 + 4 轴中点 + 中心共 9 条射线，各沿自身方向探测 {@link #FOV_PROBE}，
     * 命中方块即视为不可用。按碰撞箱检测方块，忽略流体。
     */
    private static boolean viewOkay(Entity player, Vec3 eye, float yaw, float pitch, float renderFov) {
        // The eye point must not sit in a block whose collision shape is non-empty.
        if (insideSolid(player, eye)) return false;
        // 锥角取渲染 FOV 的一半、上限 170°，纵向按窗口宽高比换算、上限 85°
        double halfH = Math.toRadians(Math.min(renderFov, 170.0) * 0.5);
        double width = Minecraft.m_91087_().m_91268_().m_85445_();
        double height = Minecraft.m_91087_().m_91268_().m_85446_();
        // Example: a FOV of 70 in a 1920×1080 window gives tanH ≈ 0.700 and tanV ≈ 0.394.
        double tanH = Math.tan(halfH), tanV = Math.min(tanH * height / width, Math.tan(Math.toRadians(85.0)));

        Vec3 fwd = Vec3.m_82498_(pitch, yaw).m_82541_();
        // 前向接近竖直时改用 +X，避免叉乘退化
        Vec3 rightRef = Math.abs(fwd.f_82480_) < 0.9999 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 right = fwd.m_82537_(rightRef).m_82541_();
        Vec3 up = right.m_82537_(fwd).m_82541_();

        // Rays are tested in order, and the first hit ends the check.
        for (double sx : new double[]{-1, 1})
            for (double sy : new double[]{-1, 1})
                if (blocked(player, eye, ray(fwd, right, up, sx * tanH, sy * tanV))) return false; // 角
        for (int sx : new int[]{-1, 1}) if (blocked(player, eye, ray(fwd, right, up, sx * tanH, 0))) return false; // 左右中点
        for (int sy : new int[]{-1, 1}) if (blocked(player, eye, ray(fwd, right, up, 0, sy * tanV))) return false; // 上下中点
        if (blocked(player, eye, fwd)) return false;                                   // 中心
        return true;
    }

    private static Vec3 ray(Vec3 f, Vec3 r, Vec3 u, double a, double b) {
        // The direction is forward plus a·right plus b·up, normalised, so a = tanH points along
        // the horizontal edge of the view cone.
        return f.m_82549_(r.m_82490_(a)).m_82549_(u.m_82490_(b)).m_82541_();
    }

    private static boolean insideSolid(Entity player, Vec3 eye) {
        BlockState s = player.m_9236_().m_8055_(BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_));
        // Air, or a block with an empty collision shape, does not block the eye.
        return !s.m_60795_() && !s.m_60812_(player.m_9236_(), BlockPos.m_274446_(eye)).m_83281_();
    }

    /** 从 eye 沿 dir 探测 FOV_PROBE 距离内是否命中方块。 */
    private static boolean blocked(Entity player, Vec3 eye, Vec3 dir) {
        // Each ray only reaches FOV_PROBE blocks, so only geometry right at the camera counts.
        Vec3 end = eye.m_82549_(dir.m_82490_(FOV_PROBE));
        BlockHitResult r = player.m_9236_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return r.m_6662_() == HitResult.Type.BLOCK;
    }
}
