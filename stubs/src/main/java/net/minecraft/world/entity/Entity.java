// Stand-in for Minecraft's Entity: position, velocity, rotation, pose and size, moved with per-axis block collision.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround;
    public boolean f_19862_; // horizontalCollision
    private Pose pose = Pose.STANDING;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB bb;

    protected Entity(Level level) {
        this.level = level;
    }

    public abstract EntityDimensions getDimensions(Pose pose);

    protected abstract float getStandingEyeHeight(Pose pose, EntityDimensions size);

    // refreshDimensions
    public void m_6210_() {
        dimensions = getDimensions(pose);
        eyeHeight = getStandingEyeHeight(pose, dimensions);
        setPos(x, y, z);
    }

    public EntityDimensions getDimensions() { return dimensions; }

    public float getEyeHeight() { return eyeHeight; }

    /**
     * Empty here; Minecraft's tick runs the base entity tick.
     */
    public void tick() {}

    // Moves by the offset, stopped per axis (y, x, z) by full blocks.
    public void move(double dx, double dy, double dz) {
        AABB box = bb;
        // No step-up here, and x always moves before z; Minecraft lets entities climb low steps
        // and moves the larger horizontal axis first.
        double my = level.collide(box, 1, dy);
        box = box.m_82386_(0, my, 0);
        double mx = level.collide(box, 0, dx);
        box = box.m_82386_(mx, 0, 0);
        double mz = level.collide(box, 2, dz);
        setPos(x + mx, y + my, z + mz);
        // Exact comparison here; Minecraft allows a small tolerance.
        f_19862_ = mx != dx || mz != dz;
        onGround = my != dy && dy < 0;
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(mx != dx ? 0 : v.f_82479_, my != dy ? 0 : v.f_82480_, mz != dz ? 0 : v.f_82481_);
    }

    // level
    public Level m_9236_() { return level; }

    // getEntityData
    public SynchedEntityData m_20088_() { return entityData; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        if (dimensions != null) bb = dimensions.makeBoundingBox(x, y, z);
    }

    // getX
    public final double m_20185_() { return x; }

    // getY
    public final double m_20186_() { return y; }

    // getZ
    public final double m_20189_() { return z; }

    // getBoundingBox
    public final AABB m_20191_() { return bb; }

    // getDeltaMovement
    public Vec3 m_20184_() { return deltaMovement; }

    // setDeltaMovement
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    // getYRot
    public float m_146908_() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    // getViewYRot
    public float m_5675_(float partialTick) { return yRot; }

    // getViewXRot
    public float m_5686_(float partialTick) { return xRot; }

    // getLookAngle
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }

    // onGround
    public boolean m_20096_() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    // getPose
    public Pose m_20089_() { return pose; }

    // setPose
    public void m_20124_(Pose pose) { this.pose = pose; }

    // isSprinting
    public boolean m_20142_() { return sprinting; }

    // setSprinting
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    // isInWater: the plain world has no water
    public boolean m_20069_() { return false; }

    // isPassenger: the plain world has nothing to ride
    public boolean m_20159_() { return false; }

    // isAlive
    public boolean m_6084_() { return true; }

    // playSound
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always PLAYERS with no silent check here; Minecraft uses the entity's own sound source
        // and skips silent entities.
        level.m_6263_(null, x, y, z, sound, SoundSource.PLAYERS, volume, pitch);
    }
}
