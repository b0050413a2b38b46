package com.example.goety_arcane.damage;

import com.example.goety_arcane.GoetyArcaneMod;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The mod's damage types; each one's data ships in data/goety_arcane/damage_type.
 */
public final class ModDamageTypes {
    public static final ResourceKey<DamageType> POWER_STRIKE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(GoetyArcaneMod.MOD_ID, "power_strike"));

    private ModDamageTypes() {
    }

    /** A power strike, credited to the attacker when there is one. */
    public static DamageSource powerStrike(Level level, @Nullable Entity attacker) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(POWER_STRIKE), attacker);
    }
}
