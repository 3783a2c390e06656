/*
 * On the end phase of each client tick, this runs once for every player in the client level.
 * First, while a player is sliding or crawling with motion, it eases the body toward the head yaw
 * plus a strafe offset. Next, it picks a desired animation state from the injected sliding and
 * prone flags. The current state then moves through a debounce step and timed fade-out states
 * before keyframe animations are swapped on a main layer and a separate slide layer. All
 * per-player bookkeeping lives in weak-keyed maps, so entries can vanish once a player object is
 * no longer referenced.
 */
package com.torberen.client;

import com.torberen.IPronePlayer;
import com.torberen.SlideData;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 客户端动画控制：每 tick 根据玩家被注入的 {@link IPronePlayer} 状态
 * （滑铲 ＞ 趴下 ＞ 站起），切换 {@code playeranim} 分层里的关键帧动画。
 */
public final class AnimationController {

    /** 爬行动画的基准速度值，步调按实际速度与此值之比缩放。 */
    private static final double CRAWL_BASE_SPEED = 0.065;

    /**
     * forward is true when motion points along the view direction. offset is the degrees added to
     * head yaw for the body target, always 0, 45 or -45 because it comes from strafeOffset.
     */
    private record CrawlMotion(boolean forward, float offset) {}

    /**
     * SLIDE_OUT and CRAWL_OUT are never returned by computeDesired. Only tickPlayer enters them,
     * as timed transitions after SLIDE or a crawl state ends.
     */
    enum AnimState {
        NONE, SLIDE, SLIDE_OUT, CRAWL_IDLE, CRAWL_FORWARD, CRAWL_BACKWARD, CRAWL_OUT
    }

    private static final ResourceLocation SLIDE_ID =
            ResourceLocation.fromNamespaceAndPath("torberen", "slide");
    private static final ResourceLocation SLIDE_OUT_ID =
            ResourceLocation.fromNamespaceAndPath("torberen", "slide_out");
    /**
     * Base id for all three crawl animations: derive turns "crawl" into "crawling" for forward
     * motion, and reverse turns that into "crawling2" for backward motion.
     */
    private static final ResourceLocation PRONE_ID =
            ResourceLocation.fromNamespaceAndPath("torberen", "crawl");

    /**
     * This class never fills this map. When an entry exists, its speed is overwritten every tick,
     * so any value set elsewhere lasts at most until the next tick.
     */
    static final Map<AbstractClientPlayer, SpeedModifier> SPEED_MODIFIERS =
            new WeakHashMap<>();
    /**
     * Last state applied to the layers per player; a missing entry is read as NONE.
     */
    private static final Map<AbstractClientPlayer, AnimState> CURRENT =
            new WeakHashMap<>();
    /**
     * Ticks left in SLIDE_OUT. It is set to SLIDE_OUT_TICKS on entry, counted down while the state
     * holds, and removed on expiry or interruption.
     */
    private static final Map<AbstractClientPlayer, Integer> SLIDE_OUT_REMAINING =
            new WeakHashMap<>();
    /** 滑铲结束的连续确认 tick 计数（过滤瞬时状态空档）。 */
    private static final Map<AbstractClientPlayer, Integer> SLIDE_END_CONFIRM =
            new WeakHashMap<>();
    /**
     * With 3, sliding must read false on three consecutive ticks: counts 1 and 2 keep SLIDE, and
     * count 3 switches to SLIDE_OUT.
     */
    private static final int SLIDE_END_CONFIRM_TICKS = 3;

    /** 身体朝向跟随系数（每 tick 插值比例）。 */
    private static final float BODY_FOLLOW = 0.4f;

    /** SLIDE_OUT 缓动期的总 tick 数。 */
    private static final int SLIDE_OUT_TICKS = 8;

    /** 趴下结束后 CRAWL_OUT 淡出的 tick 数。 */
    private static final int CRAWL_OUT_TICKS = 14;
    /** 进入爬行动画的淡入 tick 数。 */
    private static final int PRONE_ENTER_TICKS = 10;
    /**
     * Ticks left in CRAWL_OUT, kept the same way as SLIDE_OUT_REMAINING.
     */
    private static final Map<AbstractClientPlayer, Integer> CRAWL_OUT_REMAINING =
            new WeakHashMap<>();

    private AnimationController() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each player is processed once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No level means no players to animate.
        if (level == null) return;

        for (AbstractClientPlayer player : level.m_6907_()) {
            tickPlayer(player);
        }
    }

    // ---- 内部 ----

    private static void tickPlayer(AbstractClientPlayer player) {
        // Every client player must carry the injected IPronePlayer state, or this cast throws.
        IPronePlayer state = (IPronePlayer) player;
        SlideData data = state.pas$slideData();

        // ---- 统一身体朝向管线（所有移动状态一致平滑）----
        // f_20885_ 为头部朝向；移动状态下由它平滑驱动身体朝向 f_20883_，并把上一 tick 的身体朝向写入 f_20884_。
        boolean motionMasked = state.pas$isSliding();
        // Offset stays 0 unless a moving crawl supplies a strafe offset.
        float offset = 0f;
        // crawlMotion needs the current state because remote players use different start and stop
        // speed thresholds. A null result means the prone player is still, so the engine keeps
        // control of the body.
        if (state.pas$isProne()) {
            AnimState cur = CURRENT.getOrDefault(player, AnimState.NONE);
            CrawlMotion cm = crawlMotion(player, cur);
            if (cm != null) {
                motionMasked = true;
                offset = cm.offset();
            }
        }

        if (motionMasked) {
            // 目标身体朝向 = 头部朝向 + 横移偏移
            float desired = Mth.m_14177_(player.f_20885_ + offset);
            // 滤波状态 smoothedBody 是上一 tick 的输出；从它续跟，保证状态切换时连续
            float prev = data.smoothedBody;
            // Worked example: prev 0 and desired 90 give 0 + 90 * 0.4 = 36. The next tick gives 36
            // + 54 * 0.4 = 57.6, closing 40% of the remaining gap each tick.
            float sm = Mth.m_14177_(prev + Mth.m_14177_(desired - prev) * BODY_FOLLOW);
            // smoothedBody is read into prev before it is overwritten, so the value stored here is
            // the true previous output.
            player.f_20884_ = prev;  // 上一 tick 的身体朝向，供渲染插值
            player.f_20883_ = sm;
            data.smoothedBody = sm;
        } else {
            // 非移动状态完全交给引擎；把滤波状态对齐到当前引擎身体，下次移动从此处续跟，避免突兀跳变
            data.smoothedBody = Mth.m_14177_(player.f_20883_);
        }

        // ---- 动画状态机 ----
        ModifierLayer<IAnimation> layer = getLayer(player);
        ModifierLayer<IAnimation> slideLayer = getSlideLayer(player);
        // Both layers must be registered for the player; otherwise the state machine is skipped
        // this tick, though body smoothing above has already run.
        if (layer == null || slideLayer == null) return;

        AnimState current = CURRENT.getOrDefault(player, AnimState.NONE);
        AnimState desired = computeDesired(player, state, current);

        // SLIDE→NONE 空窗：确认若干 tick 防抖，再进 SLIDE_OUT 缓动期
        if (current == AnimState.SLIDE && desired == AnimState.NONE) {
            // merge starts the count at 1 and adds 1 on each further qualifying tick.
            int confirmed = SLIDE_END_CONFIRM.merge(player, 1, Integer::sum);
            if (confirmed >= SLIDE_END_CONFIRM_TICKS) {
                SLIDE_END_CONFIRM.remove(player);
                desired = AnimState.SLIDE_OUT;
                SLIDE_OUT_REMAINING.put(player, SLIDE_OUT_TICKS);
            } else {
                // 空窗期内维持 SLIDE，避免闪烁
                desired = AnimState.SLIDE;
            }
        } else {
            // Any tick that is not SLIDE followed by NONE clears the count, so the confirmation
            // ticks must be consecutive.
            SLIDE_END_CONFIRM.remove(player);
        }

        // 俯卧→NONE：进入 CRAWL_OUT 淡出期
        if (isProneState(current) && desired == AnimState.NONE) {
            // Losing the prone flag never drops straight to NONE; the 14-tick crawl fade starts
            // instead.
            desired = AnimState.CRAWL_OUT;
            CRAWL_OUT_REMAINING.put(player, CRAWL_OUT_TICKS);
        }

        // The timer is not decremented on the entry tick. SLIDE_OUT set to 8 reads 7, 6 … 1 on
        // later ticks and falls to NONE when it reaches 0, so the state lasts 8 ticks in total. A
        // desired NONE keeps the countdown running, while SLIDE or a crawl state ends it at once.
        if (current == AnimState.SLIDE_OUT || current == AnimState.CRAWL_OUT) {
            // 过渡进行中：维持，直到时长到或被打断
            boolean interrupted = desired == AnimState.SLIDE
                    || desired == AnimState.CRAWL_IDLE
                    || desired == AnimState.CRAWL_FORWARD
                    || desired == AnimState.CRAWL_BACKWARD;
            // The map is chosen by the transition now running, so each countdown only touches its
            // own timer.
            var timers = current == AnimState.SLIDE_OUT ? SLIDE_OUT_REMAINING : CRAWL_OUT_REMAINING;
            if (interrupted) {
                timers.remove(player);
            } else {
                int left = timers.merge(player, -1, Integer::sum);
                if (left > 0) desired = current;  // 继续缓动
                else {
                    timers.remove(player);
                    desired = AnimState.NONE;  // 时间到：回到中立态
                }
            }
        }

        // Layers change only on a state change, so a running animation is not restarted every
        // tick.
        if (desired != current) {
            applyAnimation(layer, slideLayer, desired, player);
            CURRENT.put(player, desired);
        }

        // 爬行步调随实际水平移动缩放
        SpeedModifier mod = SPEED_MODIFIERS.get(player);
        // The speed is written every tick, which resets it to 1 as soon as the state leaves
        // forward or backward crawling.
        if (mod != null) mod.speed = computeSpeedScale(player, desired);
    }

    /**
     * Sliding wins over prone. This returns only SLIDE, the three crawl states or NONE.
     */
    private static AnimState computeDesired(AbstractClientPlayer player, IPronePlayer state, AnimState current) {
        if (state.pas$isSliding()) return AnimState.SLIDE;
        if (state.pas$isProne()) {
            CrawlMotion cm = crawlMotion(player, current);
            if (cm == null) return AnimState.CRAWL_IDLE;
            return cm.forward() ? AnimState.CRAWL_FORWARD : AnimState.CRAWL_BACKWARD;
        }
        return AnimState.NONE;
    }

    /**
     * 爬行运动分解：返回 null=静止；forward=沿视角前向；offset=身体朝向偏移（度）。
     * <p>本地玩家：由移动输入决定。
     * 远端玩家：由当前速度相对 {@code m_20154_()} 视角方向分解。
     */
    private static CrawlMotion crawlMotion(AbstractClientPlayer player, AnimState current) {
        Minecraft mc = Minecraft.m_91087_();
        // The local player is judged by its movement input, which responds at once. Other players
        // can only be judged by their velocity.
        if (player == mc.f_91074_) {
            float fwd = player.f_20902_;   // zza 前后输入
            float str = player.f_20900_;   // xxa 横移输入（左为正）
            // Comparing the squared magnitude against 0.01 means a combined input below 0.1 counts
            // as standing still.
            if (fwd * fwd + str * str < 0.01f) return null;  // 无输入=静止
            // Pure sideways input (fwd equal to 0) counts as forward.
            boolean forward = fwd >= 0;
            return new CrawlMotion(forward, strafeOffset(str, forward));
        }
        Vec3 v = player.m_20184_();
        double spd = v.m_165924_();
        boolean active = current == AnimState.CRAWL_FORWARD || current == AnimState.CRAWL_BACKWARD;
        // Example: at a speed of 0.01, a player already crawling keeps moving, while an idle one
        // stays idle. Only crossing 0.018 starts the move, and only dropping below 0.006 stops it.
        if (active ? spd < 0.006 : spd < 0.018) return null;  // 启动阈值 > 放弃阈值，防边界抖动
        Vec3 look = player.m_20154_();
        double len = Math.hypot(look.f_82479_, look.f_82481_);
        if (len < 1e-4) return null;
        // These are the velocity components along the horizontal look direction and across it,
        // divided by len so a tilted look does not shrink them. Example: look (0, y, 1) and v
        // (0.05, 0, 0) give fwdVal 0 and rightVal -0.05.
        double fwdVal = (v.f_82479_ * look.f_82479_ + v.f_82481_ * look.f_82481_) / len;
        double rightVal = (-v.f_82479_ * look.f_82481_ + v.f_82481_ * look.f_82479_) / len;
        boolean forward = fwdVal >= 0;
        // Sideways motion counts only when it is at least 20% of the forward part. In the example
        // above, str becomes 1, and strafeOffset(1, true) gives -45. str is always -1, 0 or 1, so
        // a nonzero value passes strafeOffset's 0.2 check.
        float str = (Math.abs(rightVal) < 0.2 * Math.max(Math.abs(fwdVal), 1e-4))
                ? 0f : (float) -Math.signum(rightVal);  // strafeOffset 以左为正
        return new CrawlMotion(forward, strafeOffset(str, forward));
    }

    /** 横移时的身体朝向偏移（度）：输入过小为 0，否则 ±45°，前进与后退方向相反。 */
    private static float strafeOffset(float strafeLeft, boolean forward) {
        if (Math.abs(strafeLeft) < 0.2f) return 0f;
        boolean left = strafeLeft > 0;
        // Example: strafeLeft 0.5 gives -45 when moving forward and 45 when moving backward.
        if (forward) return left ? -45f : 45f;
        return left ? 45f : -45f;
    }

    /**
     * The slide layer holds only SLIDE and SLIDE_OUT, and the main layer holds only the crawl
     * animations. Each case clears or fades the other layer so the two never play together.
     */
    private static void applyAnimation(ModifierLayer<IAnimation> layer, ModifierLayer<IAnimation> slideLayer,
                                       AnimState state, AbstractClientPlayer player) {
        switch (state) {
            case NONE -> {
                if (layer.getAnimation() != null) layer.setAnimation(null);
                // 滑铲层立即清空
                if (slideLayer.getAnimation() != null) slideLayer.setAnimation(null);
            }
            // The slide animation fades in over 3 ticks. If its keyframes are not found, the slide
            // layer keeps whatever it had, but the main layer is still cleared.
            case SLIDE, SLIDE_OUT -> {
                KeyframeAnimation anim = resolveAnimation(state, player);
                if (anim != null) {
                    slideLayer.replaceAnimationWithFade(
                            AbstractFadeModifier.standardFadeIn(3, Ease.LINEAR), new KeyframeAnimationPlayer(anim));
                }
                if (layer.getAnimation() != null) layer.setAnimation(null);
            }
            // The main layer fades to empty over CRAWL_OUT_TICKS, matching the CRAWL_OUT timer,
            // and the slide layer is left as it is.
            case CRAWL_OUT -> {
                // 以淡出方式清空主层，时长 CRAWL_OUT_TICKS
                if (layer.getAnimation() != null) {
                    layer.replaceAnimationWithFade(
                            AbstractFadeModifier.standardFadeIn(CRAWL_OUT_TICKS, Ease.INOUTSINE), null);
                }
            }
            // This covers the three crawl states, the only ones that reach it.
            default -> {
                // 滑铲层立即清空（滑铲/缓动期直接转入爬行）
                if (slideLayer.getAnimation() != null) slideLayer.setAnimation(null);
                // 关键帧缺失则跳过
                KeyframeAnimation anim = resolveAnimation(state, player);
                // Returning early leaves the previous crawl animation playing, while tickPlayer
                // still records the new state.
                if (anim == null) return;
                AbstractFadeModifier fade = AbstractFadeModifier.standardFadeIn(
                        PRONE_ENTER_TICKS, Ease.INOUTSINE);
                layer.replaceAnimationWithFade(fade, new KeyframeAnimationPlayer(anim), true);
            }
        }
    }

    /** 该玩家当前是否处于本 mod 控制的动画状态。 */
    public static boolean isMovementPoseActive(AbstractClientPlayer player) {
        // Transitional states such as SLIDE_OUT and CRAWL_OUT also count as active.
        AnimState s = CURRENT.get(player);
        return s != null && s != AnimState.NONE;
    }

    private static boolean isProneState(AnimState s) {
        return s == AnimState.CRAWL_IDLE || s == AnimState.CRAWL_FORWARD || s == AnimState.CRAWL_BACKWARD;
    }

    /** 按动画状态查找对应的关键帧动画。 */
    private static KeyframeAnimation resolveAnimation(AnimState state, AbstractClientPlayer player) {
        // Example: CRAWL_BACKWARD resolves crawl, then crawling, then crawling2, all in the
        // torberen namespace.
        return switch (state) {
            case SLIDE -> lookup(SLIDE_ID);
            case SLIDE_OUT -> lookup(SLIDE_OUT_ID);
            case CRAWL_IDLE -> lookup(PRONE_ID);
            case CRAWL_FORWARD -> lookup(derive(PRONE_ID));
            case CRAWL_BACKWARD -> lookup(reverse(derive(PRONE_ID)));
            default -> null;
        };
    }

    /** 路径以 crawl 结尾则改为 crawling，否则追加 _move。 */
    private static ResourceLocation derive(ResourceLocation base) {
        String path = base.m_135815_();
        // 5 is the length of "crawl". "crawl" becomes "crawling", while "slide" would become
        // "slide_move".
        if (path.endsWith("crawl")) path = path.substring(0, path.length() - 5) + "crawling";
        else path = path + "_move";
        return ResourceLocation.fromNamespaceAndPath(base.m_135827_(), path);
    }

    /** 路径以 crawling 结尾则改为 crawling2，否则追加 _reverse。 */
    private static ResourceLocation reverse(ResourceLocation forward) {
        String path = forward.m_135815_();
        // "crawling" becomes "crawling2", and any other path gets "_reverse" added.
        if (path.endsWith("crawling")) path = path.substring(0, path.length() - "crawling".length()) + "crawling2";
        else path = path + "_reverse";
        return ResourceLocation.fromNamespaceAndPath(forward.m_135827_(), path);
    }

    /** 先查原 id，找不到再查 animation.model.* 前缀的路径。 */
    private static KeyframeAnimation lookup(ResourceLocation id) {
        KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(id);
        if (anim == null) {
            // Example: torberen:slide falls back to torberen:animation.model.slide, and null is
            // returned if neither exists.
            anim = PlayerAnimationRegistry.getAnimation(ResourceLocation.fromNamespaceAndPath(
                    id.m_135827_(), "animation.model." + id.m_135815_()));
        }
        return anim;
    }

    /**
     * 爬行步调：非爬行移动恒为 1；爬行按水平速度值与 {@link #CRAWL_BASE_SPEED} 之比缩放，
     * 限制在 [0.4, 3.0]。
     */
    private static float computeSpeedScale(AbstractClientPlayer player, AnimState state) {
        if (state != AnimState.CRAWL_FORWARD && state != AnimState.CRAWL_BACKWARD) return 1f;
        double spd = player.m_20184_().m_165924_();
        // Example: a speed of 0.13 gives 0.13 / 0.065 = 2.0. A speed of 0.01 gives about 0.15,
        // raised to 0.4, and 0.3 gives about 4.6, cut to 3.0.
        return Mth.m_14036_((float) (spd / CRAWL_BASE_SPEED), 0.4f, 3.0f);
    }

    private static ModifierLayer<IAnimation> getLayer(AbstractClientPlayer player) {
        var data = PlayerAnimationAccess.getPlayerAssociatedData(player);
        IAnimation anim = data.get(ClientSetup.LAYER_ID);
        // Returns null when nothing is registered under the id or the entry is not a
        // ModifierLayer.
        return anim instanceof ModifierLayer<?> l ? (ModifierLayer<IAnimation>) l : null;
    }

    /** 独立的滑铲动画层（见 ClientSetup.SLIDE_LAYER_ID）。 */
    private static ModifierLayer<IAnimation> getSlideLayer(AbstractClientPlayer player) {
        var data = PlayerAnimationAccess.getPlayerAssociatedData(player);
        IAnimation anim = data.get(ClientSetup.SLIDE_LAYER_ID);
        return anim instanceof ModifierLayer<?> l ? (ModifierLayer<IAnimation>) l : null;
    }
}
