// Stand-in of the host magic mod's SpirallingParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;

/** A spiral; drawn by clients only, so it only carries its settings. */
public record SpirallingParticleOption(float size, float red, float green, float blue, int lifetime) implements ParticleOptions {
}
