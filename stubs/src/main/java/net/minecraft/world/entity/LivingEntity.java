// Stand-in for Minecraft's LivingEntity: movement input, jumping, walking physics, health, hands and swim amount.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float f_20900_; // xxa
    public float f_20902_; // zza
    public float f_20883_; // yBodyRot
    public float f_20884_; // yBodyRotO
    public float f_20885_; // yHeadRot
    protected boolean jumping;
    private float health = 20.0F;
    private float swimAmount, swimAmountO;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        f_20884_ = f_20883_;
        swimAmountO = swimAmount;
        aiStep();
        swimAmount = m_20089_() == Pose.SWIMMING ? Math.min(1.0F, swimAmount + 0.09F) : Math.max(0.0F, swimAmount - 0.09F);
        // Head and body snap to the yaw here; Minecraft turns the body gradually toward the
        // motion.
        f_20885_ = m_146908_();
        f_20883_ = f_20885_;
    }

    public void aiStep() {
        if (jumping && m_20096_()) jumpFromGround();
        travel();
    }

    protected void jumpFromGround() {
        Vec3 v = m_20184_();
        // Fixed 0.42 with no sprint boost; Minecraft adds jump effects and a forward push when
        // sprinting.
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
    }

    // Accelerates by the input along the yaw, moves, then applies gravity and friction.
    protected void travel() {
        float speed = (m_20096_() ? 0.1F : 0.02F) * (m_20142_() ? 1.3F : 1.0F);
        float len = Mth.m_14116_(f_20900_ * f_20900_ + f_20902_ * f_20902_);
        float scale = len > 1.0F ? speed / len : speed;
        float yaw = m_146908_() * ((float) Math.PI / 180F);
        float sin = Mth.m_14031_(yaw), cos = Mth.m_14089_(yaw);
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ + (f_20900_ * cos - f_20902_ * sin) * scale, v.f_82480_,
                v.f_82481_ + (f_20902_ * cos + f_20900_ * sin) * scale);
        v = m_20184_();
        move(v.f_82479_, v.f_82480_, v.f_82481_);
        v = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        boolean flying = this instanceof Player p && p.m_150110_().f_35935_;
        // Flying only drops gravity here; Minecraft's player also uses its flying speed.
        m_20334_(v.f_82479_ * friction, flying ? 0.0 : (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * friction);
    }

    public float getSwimAmount(float partialTick) { return swimAmountO + (swimAmount - swimAmountO) * partialTick; }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean m_6084_() { return health > 0.0F; }

    // isFallFlying: the plain world has no elytra
    public boolean m_21255_() { return false; }

    // isSleeping: the plain world has no beds
    public boolean m_5803_() { return false; }

    // onClimbable: the plain world has no ladders
    public boolean m_6147_() { return false; }
}
