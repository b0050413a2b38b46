// Stand-in of the host magic mod's ShootIndicatorParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;

/** The aim line of an entity; drawn by clients only, so it only carries its settings. */
public record ShootIndicatorParticleOption(int entityId) implements ParticleOptions {
}
