// Stand-in of Minecraft's ParticleType, written for this project's builds and tests; not the real class.
package net.minecraft.core.particles;

/** Stand-in of Minecraft's ParticleType (SRG names), written for this project's builds and tests. Particles are never drawn. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean f_123737_;

    protected ParticleType(boolean overrideLimiter) {
        this.f_123737_ = overrideLimiter;
    }
}
