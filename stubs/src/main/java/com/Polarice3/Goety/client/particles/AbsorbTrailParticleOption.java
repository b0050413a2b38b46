// Stand-in of the host magic mod's AbsorbTrailParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

/** A trail drawn toward a point; drawn by clients only, so it only carries its settings. */
public record AbsorbTrailParticleOption(Vec3 target, int color, int lifetime) implements ParticleOptions {
}
