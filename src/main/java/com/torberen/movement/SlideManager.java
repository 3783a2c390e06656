/*
 * Runs a slide: a timed, decaying horizontal push made in the SWIMMING pose. Its state lives in
 * the player's SlideData and the IPronePlayer sliding flag. tryStart checks canStart, calls start,
 * and on the non-client side sends the outcome to that player. tick is run every tick. It counts
 * down cooldown and jump window, ends the slide on a bad state, timeout or low speed, bounces off
 * walls and turns a jump into a launch. end and cancelLocal both leave the slide, but only end
 * records a jump vector and opens a jump window.
 */
package com.torberen.movement;

import com.torberen.IPronePlayer;
import com.torberen.SlideData;
import com.torberen.config.ModConfigs;
import com.torberen.network.ClientboundSlideResultPacket;
import com.torberen.network.ModNetwork;
import com.torberen.network.ServerboundActionPacket;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class SlideManager {

    /**
     * Number of ticks that jumpWindow is opened for. tick counts it down by one per tick while no
     * slide runs.
     */
    private static final int JUMP_WINDOW_TICKS = 8;
    /**
     * Ticks before a new slide may start. canStart refuses while cooldown is above zero.
     */
    private static final int COOLDOWN_TICKS = 5;
    /**
     * Cap on the speed carried into a slide before the boost is added, so a very fast player still
     * starts at no more than 0.65 plus boost.
     */
    private static final double MAX_ENTRY_SPEED = 0.65;

    private SlideManager() {}

    /**
     * The result packet is only sent when sendResult is set and f_46443_ is false. The player then
     * learns whether the slide started or was refused.
     */
    public static void tryStart(Player player, boolean sendResult) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        if (canStart(player, pronePlayer.pas$slideData())) {
            start(player);
            if (sendResult && !player.m_9236_().f_46443_) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player), new ClientboundSlideResultPacket(true));
            }
        } else if (sendResult && !player.m_9236_().f_46443_) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player), new ClientboundSlideResultPacket(false));
        }
    }

    public static boolean canStart(Player player, SlideData data) {
        if (!ModConfigs.SERVER.slideEnabled.get()) return false;
        if (data.sliding || data.cooldown > 0) return false;
        if (!player.m_20142_() || !player.m_20096_()) return false;
        // Refusals are checked from the cheapest upward. The method returns true only when every
        // check passes.
        if (player.m_20069_() || player.m_6147_() || player.m_20159_() || player.m_21255_() || player.m_5803_() || !player.m_6084_()) return false;
        if (player.m_150110_().f_35935_) return false;
        return true;
    }

    private static void start(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        SlideData data = pronePlayer.pas$slideData();
        if (pronePlayer.pas$isProne()) {
            // Prone is dropped before the sliding flag is set, so setProne may switch the pose to
            // STANDING here. The SWIMMING pose is set again a few lines below.
            ProneManager.setProne(player, false);
        }

        Vec3 dir = computeSlideDirection(player);
        // Both config speeds are divided by 20 to match per-tick velocity. For example, a boost of
        // 6 gives 0.3, and a current speed of 0.8 clamps to 0.65, so the slide starts at 0.95.
        double boost = ModConfigs.SERVER.slideInitialBoost.get() / 20.0;
        double currentSpeed = player.m_20184_().m_165924_();
        double clamped = Math.min(currentSpeed, MAX_ENTRY_SPEED);
        double startSpeed = clamped + boost;

        data.sliding = true;
        data.ticks = 0;
        data.dir = dir;
        data.speed = startSpeed;
        data.initialSpeed = startSpeed;
        data.reflected = false;
        player.m_6858_(true);
        pronePlayer.pas$setSliding(true);
        player.m_20124_(Pose.SWIMMING);
        player.m_6210_();
        Vec3 motion = player.m_20184_();
        // Only the horizontal velocity is replaced; the vertical part is kept.
        player.m_20334_(dir.f_82479_ * startSpeed, motion.f_82480_, dir.f_82481_ * startSpeed);

        // The sound is played only when f_46443_ is false.
        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11916_, SoundSource.PLAYERS, 0.5f, 0.8f);
        }
    }

    // Horizontal direction from the movement input rotated by yaw, or the flattened look vector without input.
    private static Vec3 computeSlideDirection(Player player) {
        float strafe = player.f_20900_;
        float forward = player.f_20902_;
        float len = Mth.m_14116_(strafe * strafe + forward * forward);
        if (len > 0.01f) {
            float nx = strafe / len;
            float nz = forward / len;
            float yawRad = player.m_146908_() * ((float) Math.PI / 180f);
            float sin = Mth.m_14031_(yawRad);
            float cos = Mth.m_14089_(yawRad);
            return new Vec3(nx * cos - nz * sin, 0.0, nz * cos + nx * sin);
        }
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        return flat.m_82556_() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : flat.m_82541_();
    }

    public static void tick(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        SlideData data = pronePlayer.pas$slideData();

        // While no slide runs, each counter drops by one per tick until it reaches zero.
        if (!data.sliding) {
            if (data.cooldown > 0) data.cooldown--;
            if (data.jumpWindow > 0) data.jumpWindow--;
            return;
        }

        if (player.m_20069_() || player.m_6147_() || player.m_20159_() || player.m_21255_() || player.m_5803_() || !player.m_6084_()) {
            end(player, false);
            return;
        }

        // The tick counter rises before the duration check. With slideDuration 20, the slide ends
        // on its 21st tick.
        data.ticks++;

        // Jumps are only seen on the local client player. The launch uses 0.42 upward plus the
        // jump direction scaled by speed and slideJumpBoost. For example, speed 0.5, boost 1.2 and
        // direction (0,0,1) give (0, 0.42, 0.6).
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer lp) {
            if (lp.f_108618_.f_108572_) {
                double power = 0.42;
                Vec3 inherit = jumpDir(lp, data).m_82490_(data.speed).m_82490_(ModConfigs.SERVER.slideJumpBoost.get());
                lp.m_20334_(inherit.f_82479_, power, inherit.f_82481_);
                end(lp, true);
                // end(lp, true) stored dir times speed and left the window alone, so the launch
                // vector and a fresh window are written after it.
                data.jumpVec = inherit;
                data.jumpWindow = JUMP_WINDOW_TICKS;
                return;
            }
        }

        boolean reflected = handleReflection(player, data);
        // Speed does not decay on a tick that reflected. For example, 0.5 with decay 0.95 becomes
        // 0.475 on a normal tick.
        if (!reflected) {
            data.speed *= ModConfigs.SERVER.slideDecay.get();
        }

        double minSpeed = ModConfigs.SERVER.slideMinSpeed.get() / 20.0;
        if (data.ticks > ModConfigs.SERVER.slideDuration.get() || data.speed < minSpeed) {
            end(player, false);
            return;
        }

        Vec3 motion = player.m_20184_();
        player.m_20334_(data.dir.f_82479_ * data.speed, motion.f_82480_, data.dir.f_82481_ * data.speed);

        // Upward motion above 0.1 that came from outside the slide ends it. The current direction
        // and speed are kept as the jump vector, with a fresh window.
        if (motion.f_82480_ > 0.1) {
            data.jumpVec = data.dir.m_82490_(data.speed);
            data.jumpWindow = JUMP_WINDOW_TICKS;
            end(player, false);
        }
    }

    /**
     * Without input, the stored slide direction is normalised, falling back to (0,0,1) when it is
     * near zero. With input, the same yaw rotation as computeSlideDirection is used.
     */
    private static Vec3 jumpDir(LocalPlayer lp, SlideData data) {
        float strafe = lp.f_20900_;
        float forward = lp.f_20902_;
        float len = Mth.m_14116_(strafe * strafe + forward * forward);
        if (len < 0.01f) {
            Vec3 d = data.dir;
            return d.m_82556_() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : d.m_82541_();
        }
        float nx = strafe / len;
        float nz = forward / len;
        float yawRad = (float) Math.PI / 180f * lp.m_146908_();
        float sin = Mth.m_14031_(yawRad);
        float cos = Mth.m_14089_(yawRad);
        return new Vec3(nx * cos - nz * sin, 0.0, nz * cos + nx * sin);
    }

    // Mirrors the slide direction on the axis that was stopped by a wall at upper body height.
    private static boolean handleReflection(Player player, SlideData data) {
        // Reflection needs the f_19862_ flag and a solid block beside the upper body. That way a
        // low step or slab does not turn the slide around.
        if (!player.f_19862_) return false;
        if (!upperBodyHitsFullCube(player)) return false;
        Vec3 motion = player.m_20184_();
        // An axis counts as hit when its velocity has dropped to about zero while the slide still
        // points along it. For example, direction (0.6,0,0.8) blocked on x becomes (-0.6,0,0.8).
        boolean hitX = Math.abs(motion.f_82479_) < 1.0e-7 && Math.abs(data.dir.f_82479_) > 0.0001;
        boolean hitZ = Math.abs(motion.f_82481_) < 1.0e-7 && Math.abs(data.dir.f_82481_) > 0.0001;
        if (!hitX && !hitZ) return false;
        data.dir = new Vec3(hitX ? -data.dir.f_82479_ : data.dir.f_82479_, 0.0, hitZ ? -data.dir.f_82481_ : data.dir.f_82481_);
        data.reflected = true;
        return true;
    }

    /**
     * Builds a box from the player's mid height to the top, grown by 0.05 on every side, and
     * floors its corners to block coordinates. It then tests each block with m_60838_ and returns
     * true on the first match. For example, a box from y 64.0 to 64.6 has mid 64.3, so only blocks
     * at y 64 are checked.
     */
    private static boolean upperBodyHitsFullCube(Player player) {
        AABB box = player.m_20191_();
        double mid = box.f_82289_ + (box.f_82292_ - box.f_82289_) * 0.5;
        AABB upper = new AABB(box.f_82288_ - 0.05, mid, box.f_82290_ - 0.05, box.f_82291_ + 0.05, box.f_82292_ + 0.05, box.f_82293_ + 0.05);
        int minX = Mth.m_14107_(upper.f_82288_);
        int minY = Mth.m_14107_(upper.f_82289_);
        int minZ = Mth.m_14107_(upper.f_82290_);
        int maxX = Mth.m_14107_(upper.f_82291_);
        int maxY = Mth.m_14107_(upper.f_82292_);
        int maxZ = Mth.m_14107_(upper.f_82293_);
        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockState state = player.m_9236_().m_8055_(pos);
            if (state.m_60838_(player.m_9236_(), pos)) {
                return true;
            }
        }
        return false;
    }

    public static void end(Player player, boolean jumped) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        SlideData data = pronePlayer.pas$slideData();
        // Calling this when no slide runs does nothing, so end can be reached from several paths
        // without harm.
        if (!data.sliding) return;
        data.sliding = false;
        data.cooldown = COOLDOWN_TICKS;
        data.jumpVec = data.dir.m_82490_(data.speed);
        // An open window is left as it is, and a jump sets its own window after this returns.
        if (data.jumpWindow <= 0 && !jumped) {
            data.jumpWindow = JUMP_WINDOW_TICKS;
        }
        pronePlayer.pas$setSliding(false);
        player.m_6858_(true);
        // The pose goes back to STANDING only if prone is not set and the pose is still SWIMMING.
        if (!pronePlayer.pas$isProne() && player.m_20089_() == Pose.SWIMMING) {
            player.m_20124_(Pose.STANDING);
            player.m_6210_();
        }
    }

    /**
     * Leaves a slide like end does but keeps jumpVec and jumpWindow as they were and skips the
     * m_6858_ call, so no jump carry-over is opened.
     */
    public static void cancelLocal(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        SlideData data = pronePlayer.pas$slideData();
        if (!data.sliding) return;
        data.sliding = false;
        data.cooldown = COOLDOWN_TICKS;
        pronePlayer.pas$setSliding(false);
        if (!pronePlayer.pas$isProne() && player.m_20089_() == Pose.SWIMMING) {
            player.m_20124_(Pose.STANDING);
            player.m_6210_();
        }
    }

    public static void requestStop(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        if (pronePlayer.pas$isSliding()) {
            end(player, false);
            // When f_46443_ is false, the slide is only ended here. Otherwise, after ending it,
            // the server is also asked to stop it.
            if (!player.m_9236_().f_46443_) return;
            ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.STOP_SLIDE));
        }
    }
}
