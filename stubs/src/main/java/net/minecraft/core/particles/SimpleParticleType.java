// Stand-in of Minecraft's SimpleParticleType, written for this project's builds and tests; not the real class.
package net.minecraft.core.particles;

/** Stand-in of Minecraft's SimpleParticleType, written for this project's builds and tests. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        super(false);
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
