// Stand-in of the host magic mod's MiscCapHelper, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * The host's per-entity extra state (shields, shield time, freezing). Kept in the entity's Forge persistent data
 * under keys in the host's namespace, so it lasts as long as the entity and is saved with it; nothing ticks it down here.
 */
public final class MiscCapHelper {
    private static final String SHIELDS = "goety:shields";
    private static final String SHIELD_TIME = "goety:shield_time";
    private static final String FREEZING = "goety:freezing";

    private MiscCapHelper() {
    }

    private static CompoundTag data(LivingEntity entity) {
        return entity.getPersistentData();
    }

    public static int getShields(LivingEntity entity) {
        return data(entity).m_128451_(SHIELDS);
    }

    public static void setShields(LivingEntity entity, int shields) {
        data(entity).m_128405_(SHIELDS, Math.max(0, shields));
    }

    /** Takes one shield away, never below zero. */
    public static void decreaseShields(LivingEntity entity) {
        setShields(entity, getShields(entity) - 1);
    }

    public static void setShieldTime(LivingEntity entity, int ticks) {
        data(entity).m_128405_(SHIELD_TIME, Math.max(0, ticks));
    }

    public static void setFreezing(LivingEntity entity, int freezing) {
        data(entity).m_128405_(FREEZING, freezing);
    }
}
