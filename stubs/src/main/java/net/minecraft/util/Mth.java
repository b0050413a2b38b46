// Stand-in of Minecraft's Mth, written for this project's builds and tests; not the real class.
package net.minecraft.util;

/** Stand-in of Minecraft's Mth (SRG names), written for this project's builds and tests. */
public final class Mth {
    private Mth() {
    }

    public static int m_14107_(double d) {
        return (int) Math.floor(d);
    }

    public static int m_14143_(float f) {
        return (int) Math.floor(f);
    }

    public static float m_14031_(float f) {
        return (float) Math.sin(f);
    }

    public static float m_14089_(float f) {
        return (float) Math.cos(f);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int m_14045_(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14179_(float delta, float a, float b) {
        return a + delta * (b - a);
    }

    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    /** lerpDiscrete: start plus the whole part of delta times the span. */
    public static int m_269140_(float delta, int start, int end) {
        return start + m_14143_(delta * (end - start));
    }

    public static float m_14207_(float f) {
        return f * f;
    }

    public static double m_144952_(double d) {
        return d * d;
    }

    public static int m_144944_(int i) {
        return i * i;
    }

    public static int m_216271_(RandomSource random, int min, int max) {
        return random.m_188503_(max - min + 1) + min;
    }
}
