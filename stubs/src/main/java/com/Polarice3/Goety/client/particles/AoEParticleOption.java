// Stand-in of the host magic mod's AoEParticleOption, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;

/** An area ring; drawn by clients only, so it only carries its settings. */
public record AoEParticleOption(float size, float shrink, float height, int lifetime, int entityId) implements ParticleOptions {
    public AoEParticleOption(float size, float shrink, float height, int lifetime) {
        this(size, shrink, height, lifetime, -1);
    }

    public AoEParticleOption(float size, int lifetime, int entityId) {
        this(size, 0.0F, 0.0F, lifetime, entityId);
    }
}
