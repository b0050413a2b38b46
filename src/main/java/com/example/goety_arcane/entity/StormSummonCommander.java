/*
 * Called from StormBossOffense.tick with its tactical target. It acts only on every tenth tick of
 * a power-evolved boss, and it does nothing for a missing, dead or allied target.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.MobUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Rallies the boss's own summons onto the boss's tactical target.
 * Aegis totems are excluded.
 */
public final class StormSummonCommander {
    private static final double COMMAND_RADIUS = 64.0;
    private static final int SYNC_INTERVAL_TICKS = 10;

    private StormSummonCommander() {
    }

    public static void tick(StormBoss boss, ServerLevel level, @Nullable LivingEntity tacticalTarget) {
        if (!boss.isPowerEvolution() || !boss.m_6084_() || boss.f_19797_ % SYNC_INTERVAL_TICKS != 0) {
            return;
        }
        // The allies check keeps summons from being sent against the boss's own side.
        if (tacticalTarget == null || !tacticalTarget.m_6084_() || MobUtil.areAllies(boss, tacticalTarget)) {
            return;
        }

        List<Owned> summons = level.m_6443_(
                Owned.class,
                boss.m_20191_().m_82400_(COMMAND_RADIUS),
                owned -> owned.m_6084_()
                        && owned.getTrueOwner() == boss
                        && !(owned instanceof AegisTotem)
        );
        for (Owned summon : summons) {
            // Only summons whose target differs are retargeted, so repeated ticks cause no
            // redundant target changes.
            if (summon.m_5448_() != tacticalTarget) {
                summon.m_6710_(tacticalTarget);
            }
        }
    }
}
