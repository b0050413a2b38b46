// Stand-in of Minecraft's RandomSource, written for this project's builds and tests; not the real class.
package net.minecraft.util;

import java.util.Random;

/** Stand-in of Minecraft's RandomSource (SRG names), backed by java.util.Random; written for this project's builds and tests. */
public interface RandomSource {
    static RandomSource m_216327_() {
        return new Simple(new Random());
    }

    void m_188584_(long seed);

    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    default int m_216339_(int min, int max) {
        return this.m_188503_(max - min + 1) + min;
    }

    default int m_216332_(int origin, int bound) {
        return origin + this.m_188503_(bound - origin);
    }

    default double m_216328_(double center, double spread) {
        return center + spread * (this.m_188500_() - this.m_188500_());
    }

    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) {
            this.random = random;
        }

        public void m_188584_(long seed) { this.random.setSeed(seed); }
        public int m_188503_(int bound) { return this.random.nextInt(bound); }
        public boolean m_188499_() { return this.random.nextBoolean(); }
        public float m_188501_() { return this.random.nextFloat(); }
        public double m_188500_() { return this.random.nextDouble(); }
        public double m_188583_() { return this.random.nextGaussian(); }
    }
}
