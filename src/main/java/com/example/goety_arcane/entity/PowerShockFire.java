/*
 * Shock fire variant whose advanced hit is chosen by a fixed 20% roll from the level's random
 * source. For a power-evolved storm boss owner, that hit becomes a penetrating strike and adds a
 * 100-tick storm mark if the target survives.
 */
package com.example.goety_arcane.entity;

import com.example.goety_arcane.effect.PowerMarkSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PowerShockFire extends ShockFire {
    private static final float ADVANCED_CHANCE = 0.20F;

    public PowerShockFire(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    public PowerShockFire(Level level, Vec3 pos, @Nullable LivingEntity owner) {
        this(ModEntities.POWER_SHOCK_FIRE.get(), level);
        this.setOwner(owner);
        this.m_6034_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    @Override
    protected boolean rollAdvanced() {
        // The roll is a float in [0, 1), so values below 0.20 succeed, about one roll in five.
        return this.m_9236_().f_46441_.m_188501_() < ADVANCED_CHANCE;
    }

    @Override
    protected void advancedHit(LivingEntity target, float baseDamage, @Nullable LivingEntity owner) {
        if (owner instanceof StormBoss boss && boss.isPowerEvolution()) {
            PowerUtil.penetratingStrike(target, baseDamage, boss, false);
            if (target.m_6084_()) PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, 100, boss);
        } else {
            // Any other owner, including null, gets a plain power strike with the base damage.
            PowerUtil.powerStrike(target, baseDamage, owner);
        }
    }
}
