// Stand-in of the host magic mod's ModDamageSource, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The host's damage types (in its namespace, read from data/<namespace>/damage_type/*.json like any data pack type)
 * and the sources made from them, each carrying its direct entity and its owner.
 */
public final class ModDamageSource {
    public static final ResourceKey<DamageType> SHOCK = key("shock");
    public static final ResourceKey<DamageType> HELLFIRE = key("hellfire");
    public static final ResourceKey<DamageType> DRENCH = key("drench");
    public static final ResourceKey<DamageType> SOUL_LEECH = key("soul_leech");

    private ModDamageSource() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety", name));
    }

    public static DamageSource getDamageSource(Level level, ResourceKey<DamageType> type) {
        return getEntityDamageSource(level, type, null, null);
    }

    private static DamageSource getEntityDamageSource(Level level, ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity owner) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), direct, owner);
    }

    /** Hellfire dealt by {@code direct} on behalf of {@code owner}. */
    public static DamageSource hellfire(Entity direct, @Nullable Entity owner) {
        return getEntityDamageSource(direct.m_9236_(), HELLFIRE, direct, owner);
    }

    /** Shock dealt directly by {@code attacker}. */
    public static DamageSource directShock(Entity attacker) {
        return getEntityDamageSource(attacker.m_9236_(), SHOCK, attacker, attacker);
    }

    /** Drenching water dealt directly by {@code attacker}. */
    public static DamageSource directDrench(Entity attacker) {
        return getEntityDamageSource(attacker.m_9236_(), DRENCH, attacker, attacker);
    }

    /** Soul leech dealt by {@code direct} on behalf of {@code owner}. */
    public static DamageSource soulLeech(Entity direct, @Nullable Entity owner) {
        return getEntityDamageSource(direct.m_9236_(), SOUL_LEECH, direct, owner);
    }
}
