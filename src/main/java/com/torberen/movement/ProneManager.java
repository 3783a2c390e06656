/*
 * Puts players into the prone state and takes them out of it. Prone is shown with the SWIMMING
 * pose, and the flag and slide data are kept on the player through IPronePlayer. setProne and
 * startDive both refuse while prone is disabled, while the player is already prone or sliding, or
 * when a shared set of player-state checks fails. startDive also launches the player. tick is run
 * for prone players and drops prone when those checks fail. When the config asks for it, tick also
 * makes the player stand up on sprint.
 */
package com.torberen.movement;

import com.torberen.IPronePlayer;
import com.torberen.SlideData;
import com.torberen.config.ModConfigs;
import com.torberen.network.ModNetwork;
import com.torberen.network.ServerboundActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ProneManager {

    private ProneManager() {}

    public static void setProne(Player player, boolean prone) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        SlideData slideData = pronePlayer.pas$slideData();
        if (prone) {
            if (!ModConfigs.SERVER.proneEnabled.get()) return;
            // A slide also uses the SWIMMING pose, so prone cannot begin on top of one.
            if (pronePlayer.pas$isProne() || slideData.sliding) return;
            if (player.m_20069_() || player.m_20159_() || player.m_21255_() || player.m_5803_() || !player.m_6084_()) return;
            if (player.m_150110_().f_35935_) return;
            pronePlayer.pas$setProne(true);
            player.m_20124_(Pose.SWIMMING);
            player.m_6210_();
        } else {
            if (!pronePlayer.pas$isProne()) return;
            pronePlayer.pas$setProne(false);
            // The pose goes back to STANDING only when no slide holds it. SlideManager's end and
            // cancelLocal restore the pose themselves once the slide is over.
            if (!slideData.sliding && player.m_20089_() == Pose.SWIMMING) {
                player.m_20124_(Pose.STANDING);
                player.m_6210_();
            }
        }
    }

    public static void startDive(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        // Diving needs both the prone and dive switches on, because a dive leaves the player
        // prone.
        if (!ModConfigs.SERVER.proneEnabled.get() || !ModConfigs.SERVER.diveEnabled.get()) return;
        if (pronePlayer.pas$isProne() || pronePlayer.pas$isSliding()) return;
        if (!player.m_20142_() || !player.m_20096_()) return;
        if (player.m_20069_() || player.m_20159_() || player.m_21255_() || player.m_5803_() || !player.m_6084_()) return;
        if (player.m_150110_().f_35935_) return;
        pronePlayer.pas$setProne(true);
        player.m_20124_(Pose.SWIMMING);
        player.m_6210_();
        Vec3 dir = diveDirection(player);
        double h = ModConfigs.SERVER.diveBoost.get();
        double v = ModConfigs.SERVER.diveVertical.get();
        // Horizontal speed is the direction scaled by diveBoost, and vertical speed is set
        // outright. For example, direction (0,0,1) with diveBoost 0.8 and diveVertical 0.3 gives
        // velocity (0, 0.3, 0.8).
        player.m_20334_(dir.f_82479_ * h, v, dir.f_82481_ * h);
    }

    // Horizontal direction from the movement input rotated by yaw, or the flattened look vector without input.
    private static Vec3 diveDirection(Player player) {
        float strafe = player.f_20900_;
        float forward = player.f_20902_;
        float len = Mth.m_14116_(strafe * strafe + forward * forward);
        if (len > 0.01f) {
            float nx = strafe / len;
            float nz = forward / len;
            float yawRad = player.m_146908_() * ((float) Math.PI / 180f);
            float sin = Mth.m_14031_(yawRad);
            float cos = Mth.m_14089_(yawRad);
            // Worked example: strafe 1 and forward 1 give len √2 and nx = nz ≈ 0.707. At yaw 0,
            // sin is 0 and cos is 1, so the result is (0.707, 0, 0.707).
            return new Vec3(nx * cos - nz * sin, 0.0, nz * cos + nx * sin);
        }
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A look vector that is nearly straight up or down has no usable horizontal part, so the
        // fixed direction (0,0,1) is used.
        return flat.m_82556_() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : flat.m_82541_();
    }

    public static void tick(Player player) {
        IPronePlayer pronePlayer = (IPronePlayer) player;
        if (!pronePlayer.pas$isProne()) return;
        // These are the same state checks that block entering prone. Failing any of them while
        // prone drops prone right away.
        if (player.m_20069_() || player.m_20159_() || player.m_21255_() || player.m_5803_() || !player.m_6084_()) {
            setProne(player, false);
            return;
        }
        if (ModConfigs.SERVER.proneSprintStandUp.get()) {
            // When f_46443_ is set, only the local player's own key state is read, and the change
            // is sent to the server as SET_PRONE false. Otherwise, the player's m_20142_ check
            // decides.
            if (player.m_9236_().f_46443_) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91074_ == player && mc.f_91066_.f_92091_.m_90857_()) {
                    setProne(player, false);
                    ModNetwork.CHANNEL.sendToServer(new ServerboundActionPacket(ServerboundActionPacket.SET_PRONE, false));
                }
            } else if (player.m_20142_()) {
                setProne(player, false);
            }
        }
    }
}
