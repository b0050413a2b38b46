// Stand-in of Minecraft's ParticleOptions, written for this project's builds and tests; not the real class.
package net.minecraft.core.particles;

/** Stand-in of Minecraft's ParticleOptions (SRG names), written for this project's builds and tests. Particles are never drawn. */
public interface ParticleOptions {
}
