// Stand-in for Minecraft's Mth math helpers.
package net.minecraft.util;

/**
 * Sine and cosine are exact here; Minecraft reads a lookup table.
 */
public final class Mth {

    private Mth() {}

    // clamp
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    // cos
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }

    // sin
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }

    // floor
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    // sqrt
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    // wrapDegrees
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
