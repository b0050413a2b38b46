package net.minecraft.core.particles;

/** Stand-in of Minecraft's ParticleOptions (SRG names), written for this project's builds and tests. Particles are never drawn. */
public interface ParticleOptions {
}
