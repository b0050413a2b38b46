package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.hostile.servants.ObsidianMonolith;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.item.SufferingBowItem;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Power Bow crossbolt, built on {@link StormArrow}. When fired by an
 * awakened (power-evolved) Storm Boss it homes onto its target, skips the
 * boss and the boss's summons, and delivers a penetrating strike plus a
 * Storm Mark. Every hit also applies lifesteal to the boss, a Dagger Mark,
 * an optional Stunned, level-based power strikes and the awakened finisher.
 */
public class PowerStormArrow extends StormArrow {

    /**
     * Used when the entity is created from its type alone; the homing target stays unset.
     */
    public PowerStormArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public PowerStormArrow(Level level, LivingEntity owner) {
        super(level, owner);
    }

    @Override
    public EntityType<?> m_6095_() {
        return ModEntities.POWER_STORM_ARROW.get();
    }

    // ---- Homing: an Awakened Storm Boss crossbolt steers toward its target ----

    @Nullable
    private UUID homingTargetUuid;

    /**
     * Tags the target an awakened Storm Boss crossbolt steers toward. Other
     * crossbolts ignore it and fly straight.
     */
    public void setHomingTarget(@Nullable LivingEntity target) {
        // Only the UUID is kept, and it is looked up again each tick, so a target that leaves the
        // level simply stops the steering. Passing null turns homing off.
        this.homingTargetUuid = target != null ? target.m_20148_() : null;
    }

    @Override
    public void m_8119_() {
        // Steering runs only on the server, only from the second tick on, and only for a bolt with
        // a tagged target whose owner resolves to a power-evolved Storm Boss. Every other bolt
        // keeps its base flight.
        if (!this.m_9236_().f_46443_ && !this.f_36703_ && this.f_19797_ >= 2
                && this.homingTargetUuid != null && this.m_9236_() instanceof ServerLevel level
                && getAwakenedBoss(this.m_19749_()) != null) {
            LivingEntity target = StormBallistics.resolveLiving(level, this.homingTargetUuid);
            StormBallistics.applyTerminalHoming(this, target, 0.18d, 0.85d);
        }
        super.m_8119_();
    }

    // ---- Hit filter ----

    /**
     * An awakened Storm Boss crossbolt never hits the boss itself or anything
     * the boss owns.
     */
    @Override
    protected boolean m_5603_(Entity entity) {
        if (!super.m_5603_(entity)) {
            return false;
        }
        StormBoss caster = this.getAwakenedBoss(this.m_19749_());
        // Read as caster == null || (entity != caster && not an IOwned whose true owner is
        // caster). Without an awakened boss, the base filter decides alone.
        return caster == null || entity != caster
                && (!(entity instanceof IOwned summon) || summon.getTrueOwner() != caster);
    }

    /** The power-evolved Storm Boss behind the owner (directly or via its Obsidian Monolith), or null. */
    @Nullable
    private StormBoss getAwakenedBoss(Entity owner) {
        // A bolt fired through an Obsidian Monolith counts as the monolith owner's bolt.
        Entity trueOwner = owner instanceof ObsidianMonolith mono
                ? mono.getTrueOwner()
                : owner;
        return trueOwner instanceof StormBoss boss && boss.isPowerEvolution() ? boss : null;
    }

    /**
     * Set while {@code super.m_5790_} runs after the empowered pre-strike, so
     * {@link #m_7761_} does not deliver the penetrating strike a second time.
     */
    private boolean empoweredPreStruck;

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            StormBoss awakenedBoss = this.getAwakenedBoss(this.m_19749_());
            // The filter is checked again here so the boss and its summons never take the
            // pre-strike.
            if (awakenedBoss != null && this.m_5603_(target)) {
                float totalStrike = this.computeEmpoweredStrikeDamage(target, awakenedBoss);
                PowerUtil.penetratingStrike(target, totalStrike, awakenedBoss, true);
                // Cleared so the strike's hurt cooldown does not refuse the bolt's own hit below.
                target.f_19802_ = 0;
                // The flag is cleared in finally, so an exception from the base hit cannot leave
                // it set and silently skip the next bolt's strike.
                this.empoweredPreStruck = true;
                try {
                    super.m_5790_(result);
                } finally {
                    this.empoweredPreStruck = false;
                }
                // Return here so the base hit handling runs exactly once.
                return;
            }
        }
        super.m_5790_(result);
    }

    private float computeEmpoweredStrikeDamage(LivingEntity target, StormBoss awakenedBoss) {
        // Negative health is clamped to 0, so the 12-point floor still applies.
        float curHp = Math.max(0.0F, target.m_21223_());
        // Worked example: a 500 HP target with multiplier 1 gives max(12, 30) = 30. Power level 2
        // adds 40. Awakened plus long charge adds 40, for 110. Full empowerment multiplies the
        // whole sum, giving 126.5. The 12 floor only matters below 200 HP.
        float total = Math.max(12.0F, curHp * 0.06F) * this.letterDamageMult;
        if (this.powerLevel > 0) {
            total += curHp * 0.04F * this.powerLevel * this.letterDamageMult;
        }
        if (this.awakened && this.longCharge) {
            total += curHp * 0.08F * this.letterDamageMult;
        }
        if (awakenedBoss.isFullyEmpowered()) {
            total *= 1.15F;
        }
        return total;
    }

    /**
     * Impact extras: penetrating or power strike, marks, lifesteal, Dagger
     * Mark buildup, Stunned, level bonus strikes and the awakened finisher.
     */
    @Override
    protected void m_7761_(LivingEntity target) {
        // Null when the shooter is not living; the strikes below accept a null owner.
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        // Reset invulnerability ticks so the following strikes land.
        target.f_19802_ = 0;

        // ---- Awakened crossbolt: penetrating strike + Storm Mark ----
        StormBoss awakenedBoss = this.getAwakenedBoss(owner);
        if (awakenedBoss != null) {
            // Deliver the penetrating strike here unless m_5790_ already did.
            if (!this.empoweredPreStruck) {
                // Computed from the target's health at impact; the pre-strike path computed it
                // before the base hit.
                PowerUtil.penetratingStrike(target,
                        this.computeEmpoweredStrikeDamage(target, awakenedBoss), awakenedBoss, true);
            }
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, PowerMarkSystem.STORM_MARK_TICKS, awakenedBoss);
            // A fully empowered boss also applies Erosion.
            if (awakenedBoss.isFullyEmpowered()) {
                PowerMarkSystem.applyErosion(target, 1, 200, awakenedBoss);
            }
        } else {
                // Normal crossbolt: a light baseline power strike.
                PowerUtil.powerStrike(target,
                    Math.max(4.0F, target.m_21223_() * 0.06F) * this.letterDamageMult, owner);
        }

        // ---- Lifesteal heal + Dagger Mark buildup ----
        StormBoss healBoss = owner instanceof StormBoss boss ? boss : awakenedBoss;
        // The heal goes to a boss that shot directly, or to the awakened boss behind a monolith. A
        // smited boss gets none. The base heal is 4 when the boss's health is halved, otherwise 1,
        // plus the lifesteal bonus.
        if (healBoss != null && !healBoss.isSmited()) {
            healBoss.m_5634_((MobUtil.healthIsHalved(healBoss) ? 4.0F : 1.0F) + this.finLifestealBonus(healBoss));
        }
        // Bolt flags raise the Dagger Mark level.
        int spasmsBonus = 0;
        // Flag 1 alone adds 1, flags 1 and 3 together add 2, and flag 3 alone adds nothing. The
        // array must hold at least four entries.
        if (this.boltFlags[1]) {
            spasmsBonus++;
        }
        if (this.boltFlags[1] && this.boltFlags[3]) {
            spasmsBonus++;
        }
        // A boss marks in phase one, or in phase two only while boosted: 2 + bonus when boosted in
        // phase two, otherwise 1 + bonus. An unboosted phase-two boss that shot directly applies
        // no mark at all.
        if (healBoss != null && (!healBoss.isSecondPhase() || healBoss.isBoosted())) {
            int markLevel = (healBoss.isSecondPhase() && healBoss.isBoosted() ? 2 : 1) + spasmsBonus;
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK, 100, healBoss, markLevel, true);
        } else if (!(owner instanceof StormBoss)) {
            // Also reached for a monolith or null owner, whose power flag decides the last
            // argument.
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK, 100, owner, 1 + spasmsBonus,
                    PowerUtil.hasPower(owner));
        }
        // Monolith Power: a short post-hit Stunned on the target.
        if (healBoss != null && healBoss.isMonolithPower()) {
            // 30 ticks while boosted, otherwise 20.
            target.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(), healBoss.isBoosted() ? 30 : 20, 0, false, false));
        }

        // ---- powerLevel bonus strike ----
        if (awakenedBoss == null && this.powerLevel > 0) {
            float bonus = target.m_21223_() * 0.04F * this.powerLevel * this.letterDamageMult;
            // A target left at 0 HP yields 0, which is skipped.
            if (bonus > 0.0F) {
                PowerUtil.powerStrike(target, bonus, owner);
            }
        }

        // ---- Suffering bow on-hit repair ----
        if (this.m_19749_() instanceof Player player) {
            SufferingBowItem.tryRepairOnHit(player);
        }

        // ---- Awakened long-charge finisher ----
        if (this.awakened && this.longCharge && this.m_19749_() instanceof LivingEntity awakenedOwner) {
            this.awakenFinisher(target, awakenedOwner);
            // Only the 8% strike is conditional here; the finisher itself runs for any living
            // owner.
            if (awakenedBoss == null) {
                // Extra strike of 8% of the remaining HP; an awakened boss
                // crossbolt already included it in its penetrating strike.
                PowerUtil.powerStrike(target, target.m_21223_() * 0.08F * this.letterDamageMult, awakenedOwner);
            }
        }
    }

    @Override
    protected ShockFire createAwakenFire(ServerLevel level, double x, double y, double z, LivingEntity owner) {
        // The finisher fire is the power variant.
        return new PowerShockFire(level, new Vec3(x, y, z), owner);
    }
}
