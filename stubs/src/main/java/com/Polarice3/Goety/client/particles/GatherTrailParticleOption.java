// Stand-in of the host magic mod's GatherTrailParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

/** A trail gathering toward a point; drawn by clients only, so it only carries its settings. */
public record GatherTrailParticleOption(ColorUtil color, Vec3 target) implements ParticleOptions {
}
