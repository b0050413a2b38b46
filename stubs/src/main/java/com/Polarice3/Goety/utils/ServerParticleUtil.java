// Stand-in of the host magic mod's ServerParticleUtil, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Server-sent particle patterns. Particles are only drawn by clients, so these send nothing. */
public final class ServerParticleUtil {
    private ServerParticleUtil() {
    }

    public static void windParticle(ServerLevel level, ColorUtil color, float width, float height, int entityId, Vec3 pos) {
    }

    public static void gatheringParticles(ParticleOptions particle, Entity entity, ServerLevel level, double radius) {
    }
}
