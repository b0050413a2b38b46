// Stand-in of Minecraft's ServerLevel, written for this project's builds and tests; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Stand-in of Minecraft's ServerLevel (1.20.1, SRG names), written for this project's builds and tests. Each
 * tick it lets mobs check despawning, then ticks every entity that was in the level when the tick began (the
 * tick count goes up first, as in the game). Particles are not sent anywhere.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
    }

    @Override
    public RandomSource m_213780_() {
        return this.f_46441_;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(this.m_46791_());
    }

    /** tick */
    public void m_8793_(BooleanSupplier hasTime) {
        for (Entity entity : new ArrayList<>(this.entities.values())) {
            if (entity.m_213877_()) {
                continue;
            }
            if (entity instanceof Mob mob) {
                mob.m_6043_();
                if (entity.m_213877_()) {
                    continue;
                }
            }
            entity.m_146867_();
            ++entity.f_19797_;
            entity.m_8119_();
        }
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        return this.entities.get(uuid);
    }

    public void m_47205_(Entity entity) {
        this.m_7967_(entity);
    }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }
}
