// Stand-in of Minecraft's ParticleTypes, written for this project's builds and tests; not the real class.
package net.minecraft.core.particles;

/** Stand-in of Minecraft's ParticleTypes (SRG names): only the types the mod names; written for this project's builds and tests. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("portal");
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud_poof");
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("snowflake");
    public static final SimpleParticleType f_175828_ = new SimpleParticleType("wax_on");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");

    private ParticleTypes() {
    }
}
