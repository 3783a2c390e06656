// Stand-in for Minecraft's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO

    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    // add
    public Vec3 m_82549_(Vec3 o) { return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_); }

    // subtract
    public Vec3 subtract(Vec3 o) { return m_82549_(o.m_82490_(-1)); }

    // cross
    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_,
                f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_,
                f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    // directionFromRotation: yaw 0 looks along +Z, positive pitch looks down
    public static Vec3 m_82498_(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // horizontalDistance
    public double m_165924_() { return Math.sqrt(f_82479_ * f_82479_ + f_82481_ * f_82481_); }

    // lengthSqr
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }

    public double length() { return Math.sqrt(m_82556_()); }

    // normalize
    public Vec3 m_82541_() {
        double len = length();
        return len < 1.0E-4 ? f_82478_ : m_82490_(1 / len);
    }

    // scale
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }

    /**
     * Prints three decimals per axis separated by spaces, where Minecraft's Vec3 prints the raw
     * doubles in parentheses separated by commas.
     */
    @Override
    public String toString() { return String.format("%.3f %.3f %.3f", f_82479_, f_82480_, f_82481_); }
}
