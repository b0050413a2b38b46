/*
 * Ranged-combat math for the storm boss and its arrows. predictAimVector estimates flight time
 * from distance and speed and refines it three times against the target's clamped lead and gravity
 * drop. fireEmpoweredVolley reads the boss's phase, letters and health to build a fan of arrows,
 * each aimed through predictAimVector and rotated by rotateYaw. applyTerminalHoming nudges a
 * flying arrow toward a live, non-allied target. resolveLiving turns a stored UUID back into a
 * living entity, or null.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class StormBallistics {

    private static final double DEFAULT_ARROW_GRAVITY = 0.05D;

    /**
     * Caps on how far the aim point may lead the target, so fast or erratic movement cannot throw
     * the shot wildly off.
     */
    private static final double MAX_HORIZ_LEAD = 10D;
    private static final double MAX_VERT_LEAD = 4D;

    private StormBallistics() {
    }

    /**
     * Returns an unnormalised direction from origin to the predicted hit point. For example, with
     * dist 24 and speed 2.4, t starts at 10 ticks; a target moving 0.3 per tick in x gets a lead
     * of 3, and gravity 0.05 raises the aim by 0.5*0.05*100 = 2.5 to offset the drop.
     */
    public static Vec3 predictAimVector(Vec3 origin, LivingEntity target, double projectileSpeed, double gravityPerTick) {
        Vec3 targetPos = new Vec3(target.m_20185_(), target.m_20227_(0.5D), target.m_20189_());
        Vec3 vel = target.m_20184_();
        double vx = vel.f_82479_;
        // Small vertical motion on the ground is treated as zero, so idle jitter adds no vertical
        // lead.
        double vy = target.m_20096_() && Math.abs(vel.f_82480_) < 0.1D ? 0D : vel.f_82480_;
        double vz = vel.f_82481_;

        // The speed floor of 0.5 avoids dividing by zero or a tiny speed, and the flight time is
        // clamped to 0–20 ticks.
        double speed = Math.max(0.5D, projectileSpeed);
        double dist = origin.m_82554_(targetPos);
        double t = Mth.m_14008_(dist / speed, 0D, 20D);

        // Refine the flight time a few times against the predicted position.
        Vec3 predicted = targetPos;
        for (int i = 0; i < 3; i++) {
            double leadX = Mth.m_14008_(vx * t, -MAX_HORIZ_LEAD, MAX_HORIZ_LEAD);
            double leadY = Mth.m_14008_(vy * t, -MAX_VERT_LEAD, MAX_VERT_LEAD);
            double leadZ = Mth.m_14008_(vz * t, -MAX_HORIZ_LEAD, MAX_HORIZ_LEAD);

            double drop = 0.5D * gravityPerTick * t * t;

            predicted = new Vec3(
                    targetPos.f_82479_ + leadX,
                    targetPos.f_82480_ + leadY + drop,
                    targetPos.f_82481_ + leadZ);

            dist = origin.m_82554_(predicted);
            t = Mth.m_14008_(dist / speed, 0D, 20D);
        }

        return predicted.m_82546_(origin);
    }

    public static void fireEmpoweredVolley(StormBoss boss, LivingEntity target, float factor) {
        if (boss.m_9236_().f_46443_) {
            return;
        }

        ItemStack weapon = boss.m_21120_(ProjectileUtil.getWeaponHoldingHand(boss, item -> item instanceof BowItem));
        ItemStack ammo = boss.m_6298_(weapon);

        boolean boosted = boss.isBoosted();
        boolean secondPhase = boss.isSecondPhase();
        boolean fullyEmpowered = boss.isFullyEmpowered();

        // The monsoon flag is consumed once per volley, and only the first arrow (i == 0) is
        // awakened by it.
        boolean monsoonArrow = boss.monsoonArrowReady;
        if (monsoonArrow) {
            boss.monsoonArrowReady = false;
        }

        float letterDmgMult = boss.letterArrowDamageMult();
        int litLetters = boss.getLitLetterCount();
        float speed = (boosted ? 3.2F : 2.4F) * StormArrow.velocityMultiplier(litLetters);

        // Full empowerment caps the spread at 0.25 whatever the letter count gives.
        float inaccuracy = Math.max(0F, 1F - StormArrow.inaccuracyReduction(litLetters));
        if (fullyEmpowered) {
            inaccuracy = Math.min(inaccuracy, 0.25F);
        }

        float[] yawOffsetsDeg;
        if (fullyEmpowered) {
            yawOffsetsDeg = secondPhase
                    ? new float[]{0F, -4F, 4F, -8F, 8F}
                    : new float[]{0F, -5F, 5F};
        } else if (secondPhase) {
            yawOffsetsDeg = new float[]{0F, -6F, 6F};
        } else {
            yawOffsetsDeg = new float[]{0F};
        }

        // Each 20% of boss HP lost adds +1 Arrow Power level to the whole volley (cap: 4).
        float hpFraction = boss.m_21233_() > 0 ? boss.m_21223_() / boss.m_21233_() : 0F;
        // For example, at 55% health (1 − 0.55) × 5 = 2.25 floors to 2 stacks. A max health of 0
        // makes the fraction 0, which gives the cap of 4.
        int hpGainStacks = Mth.m_14045_((int) Math.floor((1.0F - hpFraction) * 5.0F), 0, 4);

        for (int i = 0; i < yawOffsetsDeg.length; i++) {
            PowerStormArrow arrow = new PowerStormArrow(boss.m_9236_(), boss);
            arrow.m_36878_(ammo);
            arrow.m_36745_(boss, factor * AttributesConfig.ApostleBowDamage.get() * letterDmgMult);
            arrow.m_5602_(boss);

            // HP gain stacks add on top of the phase-based power level.
            arrow.powerLevel = (boosted ? 1 : 0) + (secondPhase ? 1 : 0) + hpGainStacks;
            arrow.longCharge = true;
            if (secondPhase) {
                arrow.durationTicks = 1;
            }
            if (boosted && MobsConfig.ApostleCritArrows.get()) {
                arrow.m_36762_(true);
            }
            if (monsoonArrow && i == 0) {
                arrow.awakened = true;
            }

            if (boss.isRightWeather()) {
                arrow.applyBossEmpowerment(litLetters, boss.m_217043_());
                arrow.powerEvolution = true;
                arrow.letterDamageMult = letterDmgMult;
            }

            if (fullyEmpowered) {
                arrow.setHomingTarget(target);
            }

            // Gravity is left out of the prediction for arrows whose no-gravity flag is set.
            Vec3 aim = predictAimVector(arrow.m_20182_(), target, speed, arrow.m_20068_() ? 0D : DEFAULT_ARROW_GRAVITY);
            // The fan offsets rotate the predicted aim about the vertical axis, so each side arrow
            // keeps the same lead and elevation.
            Vec3 dir = rotateYaw(aim, Math.toRadians(yawOffsetsDeg[i]));

            // Side arrows are given half the spread of the centre arrow.
            arrow.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, speed, i == 0 ? inaccuracy : inaccuracy * 0.5F);

            boss.m_9236_().m_7967_(arrow);
        }

        boss.m_5496_(ModSounds.APOSTLE_SHOOT.get(), 1.0F,
                1.0F / (boss.m_217043_().m_188501_() * 0.4F + 0.8F));
    }

    /**
     * minForwardDot is the cosine of the largest angle between the arrow's heading and the target
     * at which steering still applies. The blend is clamped to 0–0.5 and the result is rescaled to
     * the old speed, so homing turns the arrow without speeding it up.
     */
    public static void applyTerminalHoming(AbstractArrow arrow, @Nullable LivingEntity target, double blendFactor,
            double minForwardDot) {
        if (target == null || !target.m_6084_() || target.m_9236_() != arrow.m_9236_()) {
            return;
        }
        if (arrow.m_19749_() instanceof LivingEntity livingOwner && MobUtil.areAllies(livingOwner, target)) {
            return;
        }

        Vec3 motion = arrow.m_20184_();
        double speed = motion.m_82553_();
        // Slow arrows are left alone, and this check also keeps the division by speed below safe.
        if (speed < 0.25D) {
            return;
        }

        Vec3 targetPos = new Vec3(target.m_20185_(), target.m_20227_(0.5D), target.m_20189_());
        Vec3 toTarget = targetPos.m_82546_(arrow.m_20182_());
        double distSq = toTarget.m_82556_();
        // Steering only applies between 0.2 and 64 blocks away: too close, the direction is
        // unstable; too far, it is out of range.
        if (distSq < 0.04D || distSq > 64.0D * 64.0D) {
            return;
        }

        Vec3 currentDir = motion.m_82490_(1D / speed);
        Vec3 desiredDir = toTarget.m_82541_();
        if (currentDir.m_82526_(desiredDir) < minForwardDot) {
            return;
        }

        Vec3 steered = currentDir.m_165921_(desiredDir, Mth.m_14008_(blendFactor, 0D, 0.5D)).m_82541_().m_82490_(speed);
        arrow.m_20256_(steered);
    }

    public static Vec3 predictLinearAim(Vec3 origin, LivingEntity target, double speed) {
        return predictAimVector(origin, target, speed, 0D);
    }

    @Nullable
    public static LivingEntity resolveLiving(ServerLevel level, @Nullable UUID uuid) {
        // Returns null for a missing UUID, an entity that is not living, or one that fails the
        // liveness check.
        if (uuid == null) {
            return null;
        }
        Entity entity = level.m_8791_(uuid);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    private static Vec3 rotateYaw(Vec3 v, double yawRad) {
        // Near-zero angles return the input unchanged, which keeps the centre arrow exactly on the
        // predicted aim.
        if (Math.abs(yawRad) < 1.0E-5D) {
            return v;
        }
        double c = Math.cos(yawRad);
        double s = Math.sin(yawRad);
        return new Vec3(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82479_ * s + v.f_82481_ * c);
    }
}
