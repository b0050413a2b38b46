/*
 * Mine that, once it is 20 ticks old, scans each server tick for living entities around it and
 * deals scaled damage to at most one of them every 10 ticks. The tick loop filters by life,
 * invulnerability and alliance with the owner. applySetHealthDamage then checks one shared
 * cooldown, so the first eligible entity in a tick takes the hit and the rest return early. A
 * power-evolved storm boss owner switches damage to a penetrating strike with a storm mark, and
 * its mine also scans invulnerable entities. The cooldown survives saving as an offset from the
 * tick count.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PowerBioMine extends BioMine {
    private static final int ATTACK_INTERVAL_TICKS = 10;
    /**
     * Starting at minus the interval lets the first check pass: at tick 20, 20 - (-10) = 30, which
     * is at least 10.
     */
    private int lastAttackTick = -ATTACK_INTERVAL_TICKS;

    public PowerBioMine(EntityType<?> entityType, Level level) {
        super((EntityType) entityType, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= 20) {
            boolean empoweredBoss = this.m_269323_() instanceof StormBoss boss && boss.isPowerEvolution();
            // The box grows by 3 plus the extra radius sideways and by half that up and down; with
            // an extra radius of 1 it reaches 4 blocks out and 2 vertically.
            double bbSize = 3.0 + this.getExtraRadius();

            for (LivingEntity livingEntity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82377_(bbSize, bbSize / 2.0F, bbSize))) {
                if (livingEntity.m_6084_() && (empoweredBoss || !livingEntity.m_20147_())) {
                    // With an owner, the owner and its allies are skipped; a mine with no owner
                    // hits everything that passed the check above.
                    if (this.m_269323_() != null) {
                        if (!MobUtil.areAllies(this.m_269323_(), livingEntity) && livingEntity != this.m_269323_()) {
                            applySetHealthDamage(livingEntity);
                        }
                    } else {
                        applySetHealthDamage(livingEntity);
                    }
                }
            }
        }
    }

    private void applySetHealthDamage(LivingEntity target) {
        // There is one cooldown for the whole mine, not one per target, so only one target in each
        // 10-tick window is damaged.
        if (this.f_19797_ - this.lastAttackTick < ATTACK_INTERVAL_TICKS) {
            return;
        }
        // Example: config damage 4, multiplier 1.5 and extra damage 1 give (4 * 1.5 + 1) * 2 = 14.
        float amount = ((float) SpellConfig.BiomineDamage.get().doubleValue()
                * WandUtil.damageMultiply() + this.getExtraDamage()) * 2.0F;
        if (this.m_269323_() instanceof StormBoss boss && boss.isPowerEvolution()) {
            PowerUtil.penetratingStrike(target, amount, boss, false);
            if (target.m_6084_()) {
                PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, 100, boss);
            }
        } else {
            if (this.m_269323_() != null) {
                PowerUtil.setHealthTrueDamage(target, amount, this.m_269323_());
            } else {
                PowerUtil.setHealthTrueDamage(target, amount, null);
            }
        }
        this.lastAttackTick = this.f_19797_;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Saved relative to the tick count, which restarts at zero on load, so the cooldown is kept
        // across save and load; if the key is absent, the default is kept.
        compound.m_128405_("LastAttackTick", this.lastAttackTick - this.f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("LastAttackTick")) {
            // Example: a stored -5 with a tick count of 0 after load gives lastAttackTick -5, so
            // the next hit may land at tick 5.
            this.lastAttackTick = this.f_19797_ + compound.m_128451_("LastAttackTick");
        }
    }
}
