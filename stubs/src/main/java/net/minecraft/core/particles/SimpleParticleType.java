package net.minecraft.core.particles;

/** Stand-in of Minecraft's SimpleParticleType, written for this project's builds and tests. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
