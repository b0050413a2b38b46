// Stand-in of the host magic mod's WindGatherParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;

/** Wind gathering around an entity; drawn by clients only, so it only carries its settings. */
public record WindGatherParticleOption(ColorUtil color, float width, float height, int lifetime, int entityId) implements ParticleOptions {
}
