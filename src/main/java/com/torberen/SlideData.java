package com.torberen;

import net.minecraft.world.phys.Vec3;

/** 滑铲的运行时数据（随玩家挂载）。 */
public class SlideData {
    /** 是否正在滑铲。 */
    public boolean sliding;
    /** 已滑行 tick。 */
    public int ticks;
    /** 锁定的水平方向（单位向量）。 */
    public Vec3 dir = new Vec3(0, 0, 1);
    /** 当前速度（块/tick）。 */
    public double speed;
    /** 入铲初速。 */
    public double initialSpeed;
    /** 冷却剩余 tick。 */
    public int cooldown;

    // ---- 跳出时的动量延续 ----
    /** 跳出动量窗口剩余 tick（>0 表示刚跳出）。 */
    public int jumpWindow;
    /** 跳出瞬间的水平动量（单位：块/tick）。 */
    public Vec3 jumpVec = Vec3.f_82478_;

    // ---- 碰撞反弹状态 ----
    /** 当前滑铲是否已经过一次方向反射。 */
    public boolean reflected;

    /** 身体朝向的滤波状态（沿用上一 tick 的输出以保持连续）。 */
    public float smoothedBody;
}
