// Stand-in of Minecraft's Warden, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.monster.warden;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's Warden: only its darkness pulse, written for this project's builds and tests. */
public final class Warden {
    private Warden() {
    }

    /** applyDarknessAround: darkness for 260 ticks on every player within the radius. */
    public static void m_219375_(ServerLevel level, Vec3 pos, @Nullable Entity source, int radius) {
        List<Player> players = level.m_45976_(Player.class, new AABB(pos, pos).m_82400_(radius));
        for (Player player : players) {
            if (player.m_20182_().m_82557_(pos) < radius * radius && !player.m_7500_() && !player.m_5833_()) {
                player.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 260, 0, false, false), source);
            }
        }
    }
}
