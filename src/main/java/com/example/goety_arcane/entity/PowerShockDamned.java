/*
 * Charging minion that, when owned by a power-evolved storm boss, starts its own predicted dash 25
 * ticks into its empowered life and steers that dash toward its target while charging. The
 * steering vector is held in activeEmpoweredDash and is written into the charge both before and
 * after the parent tick. On contact it adds bonus damage before the parent's own hit handling; the
 * empowered owner's bonus is larger and also applies a storm mark. The fire it creates is the
 * power variant.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.effect.PowerMarkSystem;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class PowerShockDamned extends ShockDamned {
    /**
     * Only ticks with an empowered owner on the server are counted, so the dash triggers once,
     * when the count reaches exactly 25.
     */
    private int powerTicks;
    @Nullable
    private Vec3 activeEmpoweredDash;

    public PowerShockDamned(EntityType<? extends Owned> type, Level worldIn) {
        super(type, worldIn);
    }

    @Nullable
    private StormBoss getEmpoweredBossOwner() {
        // The true owner is preferred, with the owner reference as a fallback; any other owner
        // type, or a boss not in power evolution, gives null.
        Entity owner = this.getTrueOwner() != null ? this.getTrueOwner() : this.m_269323_();
        return owner instanceof StormBoss boss && boss.isPowerEvolution() ? boss : null;
    }

    @Override
    public void m_8119_() {
        // The client never looks up the boss, so all of the empowered steering below runs only on
        // the server.
        StormBoss boss = this.m_9236_().f_46443_ ? null : this.getEmpoweredBossOwner();
        if (boss != null) {
            this.powerTicks++;
            LivingEntity target = this.m_5448_();
            if (this.powerTicks == 25 && !this.isCharging() && target != null && target.m_6084_()) {
                Vec3 aim = StormBallistics.predictLinearAim(this.m_20182_(), target, 1.25D);
                // A near-zero aim vector is skipped because it could not be normalized into a
                // direction.
                if (aim.m_82556_() > 1.0E-4D) {
                    this.activeEmpoweredDash = aim.m_82541_().m_82490_(1.25D);
                    this.setCharge(this.activeEmpoweredDash);
                    this.setCharging(true);
                    // Entity event 100 is broadcast for this mob as the dash starts.
                    this.m_9236_().m_7605_(this, (byte)100);
                }
            } else if (this.isCharging() && this.activeEmpoweredDash != null && target != null && target.m_6084_()) {
                Vec3 toTarget = new Vec3(target.m_20185_() - this.m_20185_(), target.m_20227_(0.5D) - this.m_20227_(0.5D), target.m_20189_() - this.m_20189_());
                if (toTarget.m_82556_() > 1.0E-4D) {
                    // Each tick the dash turns 16% of the way toward the target's mid-height and
                    // is scaled back to speed 1.25. For example, a dash of (1.25, 0, 0) with the
                    // target due +z becomes about (1.228, 0, 0.234), a turn of roughly 11 degrees.
                    this.activeEmpoweredDash = this.activeEmpoweredDash.m_82541_().m_165921_(toTarget.m_82541_(), 0.16D).m_82541_().m_82490_(1.25D);
                    this.setCharge(this.activeEmpoweredDash);
                }
            }
        }
        super.m_8119_();
        // The steering vector is written again after the parent tick, so it is the charge left in
        // place for the next tick.
        if (boss != null && this.isCharging() && this.activeEmpoweredDash != null) {
            this.setCharge(this.activeEmpoweredDash);
        }
    }

    @Override
    protected ShockFire createFire(Level level, Vec3 pos, @Nullable LivingEntity owner) {
        return new PowerShockFire(level, pos, owner);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!this.m_9236_().f_46443_) {
            LivingEntity target = result.m_82443_() instanceof LivingEntity living ? living : null;
            if (target != null) {
                StormBoss boss = this.getEmpoweredBossOwner();
                if (boss != null) {
                    // Example: a target at 300 health takes max(8, 15) = 15, while at 100 health
                    // the floor of 8 applies.
                    float bonus = Math.max(8.0F, target.m_21223_() * 0.05F);
                    PowerUtil.penetratingStrike(target, bonus, boss, true);
                    if (target.m_6084_()) PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, 120, boss);
                } else {
                    Entity owner = this.getTrueOwner() != null ? this.getTrueOwner() : this.m_269323_();
                    float bonus = Math.max(1.0F, target.m_21223_() * 0.04F);
                    DamageSource source = owner != null ? ModDamageSource.hellfire(this, owner) : this.m_269291_().m_269425_();
                    // Clearing the invulnerability timer lets this bonus land even if the target
                    // was just hurt.
                    target.f_19802_ = 0;
                    target.m_6469_(source, bonus);
                }
            }
        }
        // The parent's hit handling runs after the bonus and on both sides.
        super.onHitEntity(result);
    }
}
