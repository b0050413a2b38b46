/*
 * Guards a StormBoss against damage, health, position and attribute changes that bypass its own
 * rules while it is in its power-evolution state and its level's f_46443_ flag is false. Incoming
 * hits pass through filterHurtAmount and filterActuallyHurtAmount, which cap each hit and limit it
 * against a rolling damage window. beginActuallyHurtGuard and endActuallyHurtGuard then bound the
 * realized loss and charge it to that window. Other health drops, whether requested through
 * onExternalHealthWrite or found by reconcileHealth, become bounded, cooldown-limited losses
 * measured against authoritativeHealth. The per-tick tick method drains the window, counts down
 * cooldowns, restores attributes, runs the phase-two setup countdown and moves the boss back after
 * an implausible position jump.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.GoetyConfig;
import com.example.goety_arcane.effect.PowerMarkSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public class StormBossDefense {
    /**
     * After this many ticks of phase-two setup, tickPhaseTwoSetupFailsafe forces the boss into
     * phase two at full health.
     */
    private static final int SECOND_PHASE_MAX_SETUP_TICKS = 100;
    /**
     * Ticks during which further direct health drops are refused, used when the boss is not fully
     * empowered; the next constant applies when it is.
     */
    private static final int DIRECT_HP_COOLDOWN_EVOLVED = 6;
    private static final int DIRECT_HP_COOLDOWN_APEX = 8;
    /**
     * Ticks after an accepted projectile hit during which filterHurtAmount zeroes further
     * projectile hits and a fully empowered boss deletes nearby hostile projectiles.
     */
    private static final int PROJECTILE_BARRIER_TICKS = 10;
    private static final double PROJECTILE_BARRIER_RADIUS = 2.75;
    private static final double SURGE_PUSH_RADIUS = 5.0;
    private final StormBoss boss;
    /**
     * Negative means not yet initialized; getAuthoritativeHealth then falls back to the raw
     * vanilla health, and ensureInitialized or reconcileHealth fills it in.
     */
    private float authoritativeHealth = -1.0F;
    /**
     * True only inside writeAuthorizedHealth; reconcileHealth passes raw health through unchanged
     * while it is set.
     */
    private boolean healthWriteAuthorized = false;
    private boolean noAiWriteAuthorized = false;
    private boolean removalAuthorized = false;
    private boolean executionAuthorized = false;
    /**
     * While true, shouldRejectPositionJump accepts any move; tick raises it around its own move
     * back.
     */
    private boolean teleportAuthorized = false;
    private boolean inHurtPipeline = false;
    @Nullable
    private Vec3 lastSafePos = null;
    /**
     * Realized losses are added here and drained each tick; remainingWindow limits further damage
     * by what is left of windowCapacity.
     */
    private float windowDamage = 0.0F;
    private int directHealthCooldown = 0;
    private int projectileCooldown = 0;
    private int setupTicks = 0;
    /**
     * Starts at -100 so that, with a non-negative tick counter, the 40-tick spacing check in tick
     * does not hold back the first surge.
     */
    private int lastSurgeTick = -100;
    /**
     * Set between beginActuallyHurtGuard and endActuallyHurtGuard; while set,
     * onExternalHealthWrite bounds health to the recorded pre-hit value minus the recorded maximum
     * drop.
     */
    private boolean actuallyHurtActive = false;
    private float actuallyHurtPreHp = 0.0F;
    private float actuallyHurtMaxDrop = 0.0F;

    public StormBossDefense(StormBoss boss) {
        this.boss = boss;
    }

    // Treats generic kill damage, or huge attacker-less invulnerability-bypassing damage, as an admin kill.
    public static boolean isAdminKill(@Nullable DamageSource source, float amount) {
        if (source == null) {
            return false;
        } else {
            // The && binds tighter than ||, so any f_286979_ source counts on its own, while an
            // attacker-less f_268738_ source counts only at 1.0E12 or more; 1.0E11 with the same
            // tag is not an admin kill.
            return source.m_276093_(DamageTypes.f_286979_) || source.m_7639_() == null && source.m_269533_(DamageTypeTags.f_268738_) && amount >= 1.0E12F;
        }
    }

    public boolean isHealthWriteAuthorized() {
        return this.healthWriteAuthorized;
    }

    public boolean isNoAiWriteAuthorized() {
        return this.noAiWriteAuthorized;
    }

    public boolean isRemovalAuthorized() {
        return this.removalAuthorized;
    }

    public boolean isExecutionAuthorized() {
        return this.executionAuthorized;
    }

    public boolean isInCombatDiscardGuard() {
        // True during phase-two setup, while the boss's f_20916_ counter is positive, or while the
        // hurt pipeline flag is set.
        return this.boss.isSettingUpSecond() || this.boss.f_20916_ > 0 || this.inHurtPipeline;
    }

    public float getAuthoritativeHealth() {
        return this.authoritativeHealth >= 0.0F ? this.authoritativeHealth : this.boss.readVanillaHealthRaw();
    }

    public void syncAuthoritativeHealth(float hp) {
        float floorMax = getFloorMaxHealth(this.boss);
        // The upper bound is getFloorMaxHealth, which is never below RIGHT_WEATHER_HEALTH.
        this.authoritativeHealth = Mth.m_14036_(hp, 0.0F, floorMax);
    }

    public void authorizeKill() {
        // Nothing in this class clears executionAuthorized, so once set, health writes pass
        // through and deaths are no longer rejected by this object.
        this.executionAuthorized = true;
        this.removalAuthorized = true;
    }

    public void setRemovalAuthorized(boolean authorized) {
        this.removalAuthorized = authorized;
    }

    public void setNoAiWriteAuthorized(boolean authorized) {
        this.noAiWriteAuthorized = authorized;
    }

    public void setTeleportAuthorized(boolean authorized) {
        this.teleportAuthorized = authorized;
    }

    public boolean shouldRejectPositionJump(StormBoss targetBoss, double x, double y, double z) {
        // Moves are judged only when the f_46443_ flag is false, the f_19797_ counter is positive,
        // the boss is evolved, m_21224_ is false and neither teleport nor execution is authorized.
        if (!targetBoss.m_9236_().f_46443_
                && targetBoss.f_19797_ > 0
                && targetBoss.isPowerEvolution()
                && !targetBoss.m_21224_()
                && !this.teleportAuthorized
                && !this.executionAuthorized) {
            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                // Non-finite coordinates, |x| or |z| above 29000000, or y outside -512 to 4096 are
                // rejected outright.
                if (!(Math.abs(x) > 29000000.0) && !(Math.abs(z) > 29000000.0) && !(y > 4096.0) && !(y < -512.0)) {
                    if (this.lastSafePos != null) {
                        double dx = x - this.lastSafePos.f_82479_;
                        double dy = y - this.lastSafePos.f_82480_;
                        double dz = z - this.lastSafePos.f_82481_;
                        // 9216 is 96 squared, so the move is rejected when it is farther than 96
                        // from lastSafePos; an offset of (60, 0, 80) gives 10000 and is rejected,
                        // (50, 0, 70) gives 7400 and is accepted.
                        return dx * dx + dy * dy + dz * dz > 9216.0;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setInHurtPipeline(boolean active) {
        this.inHurtPipeline = active;
    }

    public void writeAuthorizedHealth(StormBoss targetBoss, float hp) {
        float clamped = Mth.m_14036_(hp, 0.0F, getFloorMaxHealth(targetBoss));
        boolean prev = this.healthWriteAuthorized;
        // The flag is saved and restored in finally rather than cleared, so a nested call leaves
        // an outer write still authorized, and an exception cannot leave it stuck on.
        this.healthWriteAuthorized = true;

        try {
            this.authoritativeHealth = clamped;
            targetBoss.writeVanillaHealthRaw(clamped);
        } finally {
            this.healthWriteAuthorized = prev;
        }
    }

    /**
     * Starts from the configured ApostleDamageCap, lowers it in phase two, halves it for a
     * yellow-marked attacker, then applies letterCapReduction; for example a config of 20 in phase
     * two, not fully empowered, gives 15, and 7.5 against a marked attacker.
     */
    public float computeOrdinaryCap(StormBoss targetBoss, @Nullable DamageSource source) {
        float cap = AttributesConfig.ApostleDamageCap.get().floatValue();
        if (targetBoss.isSecondPhase()) {
            cap = Math.min(cap, targetBoss.isFullyEmpowered() ? 12.0F : 15.0F);
        }

        if (source != null && source.m_7639_() instanceof LivingEntity attacker && PowerMarkSystem.hasMark(attacker, PowerMarkSystem.MarkType.YELLOW_MARK)) {
            cap *= 0.5F;
        }

        return targetBoss.letterCapReduction(cap);
    }

    public float computePiercingCap(StormBoss targetBoss, @Nullable DamageSource source) {
        float cap;
        if (targetBoss.isSecondPhase()) {
            // Low health means m_21223_ is at most a quarter of m_21233_; with m_21233_ of 400
            // that is 100 or below.
            boolean lowHp = targetBoss.m_21223_() <= targetBoss.m_21233_() * 0.25F;
            if (targetBoss.isFullyEmpowered()) {
                cap = lowHp ? 12.0F : 16.0F;
            } else {
                cap = lowHp ? 16.0F : 22.0F;
            }
        } else {
            cap = targetBoss.isFullyEmpowered() ? 24.0F : 32.0F;
        }

        if (source != null && source.m_7639_() instanceof LivingEntity attacker && PowerMarkSystem.hasMark(attacker, PowerMarkSystem.MarkType.YELLOW_MARK)) {
            // A yellow-marked attacker scales the cap by 0.65, so a second-phase empowered cap of
            // 16 becomes 10.4 before letterCapReduction.
            cap *= 0.65F;
        }

        return targetBoss.letterCapReduction(cap);
    }

    private float computeDirectHealthCap(StormBoss targetBoss) {
        // Direct health drops get their own cap with no low-health or mark adjustment.
        float cap = targetBoss.isSecondPhase()
                ? (targetBoss.isFullyEmpowered() ? 14.0F : 18.0F)
                : (targetBoss.isFullyEmpowered() ? 22.0F : 28.0F);

        return targetBoss.letterCapReduction(cap);
    }

    // Maximum damage that may accumulate in the rolling damage window.
    private float windowCapacity(StormBoss targetBoss) {
        // For example, with a floor maximum of 400, a fully empowered first-phase boss allows 48
        // per window, and in phase two 34, or 28 once at or below 100.
        float maxHp = Math.max(targetBoss.m_21233_(), StormBoss.RIGHT_WEATHER_HEALTH);
        if (targetBoss.isFullyEmpowered()) {
            if (targetBoss.isSecondPhase()) {
                boolean lowHp = targetBoss.m_21223_() <= maxHp * 0.25F;
                return maxHp * (lowHp ? 0.07F : 0.085F);
            } else {
                return maxHp * 0.12F;
            }
        } else {
            return maxHp * (targetBoss.isSecondPhase() ? 0.1F : 0.14F);
        }
    }

    private float remainingWindow(StormBoss targetBoss) {
        return Math.max(0.0F, this.windowCapacity(targetBoss) - this.windowDamage);
    }

    public float filterHurtAmount(StormBoss targetBoss, DamageSource source, float amount) {
        // The order of the gates matters: admin kills pass first and authorize the kill,
        // non-evolved or f_46443_ cases pass unchanged, and setup or any positive invulnerability
        // counter zeroes the hit.
        if (isAdminKill(source, amount)) {
            this.authorizeKill();
            return amount;
        } else if (!targetBoss.isPowerEvolution() || targetBoss.m_9236_().f_46443_) {
            return amount;
        } else if (!targetBoss.isSettingUpSecond() && targetBoss.moddedInvul <= 0 && targetBoss.obsidianInvul <= 0) {
            if (amount > 0.0F && !Float.isNaN(amount)) {
                if (Float.isInfinite(amount)) {
                    // Infinite damage is replaced with m_21233_ so the caps below work on a finite
                    // number.
                    amount = targetBoss.m_21233_();
                }

                boolean bypassesInvul = source.m_269533_(DamageTypeTags.f_268738_);
                // A projectile during the barrier cooldown is blocked when it does not bypass
                // invulnerability, and always when the boss is fully empowered.
                if (source.m_7640_() instanceof Projectile && this.projectileCooldown > 0 && (!bypassesInvul || targetBoss.isFullyEmpowered())) {
                    return 0.0F;
                } else {
                    amount = targetBoss.applyAdaptReduction(amount);
                    float cap = bypassesInvul ? this.computePiercingCap(targetBoss, source) : this.computeOrdinaryCap(targetBoss, source);
                    amount = Math.min(amount, cap);
                    // For example, a 20 hit with a cap of 15 and a window of 40 already holding 32
                    // is cut to 15 and then to 8; the window itself is charged later, from the
                    // realized loss.
                    amount = Math.min(amount, this.remainingWindow(targetBoss));
                    if (amount <= 0.0F) {
                        return 0.0F;
                    } else {
                        if (source.m_7640_() instanceof Projectile) {
                            // The barrier starts only after a projectile hit that is accepted with
                            // a positive amount.
                            this.projectileCooldown = PROJECTILE_BARRIER_TICKS;
                        }

                        return amount;
                    }
                }
            } else {
                return 0.0F;
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Uses the same gates as filterHurtAmount, but with no projectile barrier or adapt reduction;
     * the cap is applied before the boost and phase-two multipliers, so the result can fall below
     * the cap.
     */
    public float filterActuallyHurtAmount(
            StormBoss targetBoss, DamageSource source, float amount) {
        if (isAdminKill(source, amount)) {
            this.authorizeKill();
            return amount;
        } else if (!targetBoss.isPowerEvolution() || targetBoss.m_9236_().f_46443_) {
            return amount;
        } else if (!targetBoss.isSettingUpSecond() && targetBoss.moddedInvul <= 0 && targetBoss.obsidianInvul <= 0) {
            if (amount > 0.0F && !Float.isNaN(amount)) {
                if (Float.isInfinite(amount)) {
                    amount = targetBoss.m_21233_();
                }

                boolean bypassesInvul = source.m_269533_(DamageTypeTags.f_268738_);
                float cap = bypassesInvul ? this.computePiercingCap(targetBoss, source) : this.computeOrdinaryCap(targetBoss, source);
                amount = Math.min(amount, cap);
                if (targetBoss.isBoosted()) {
                    // The config value is a percentage, so 20 scales damage by 0.8.
                    amount *= 1.0F - GoetyConfig.APOSTLE_NETHER_DAMAGE_REDUCTION.get().intValue() / 100.0F;
                }

                if (targetBoss.isSecondPhase()) {
                    if (!bypassesInvul) {
                        amount *= targetBoss.awakenedSecondPhaseDamageMultiplier();
                    } else if (targetBoss.isFullyEmpowered()) {
                        amount *= 0.65F;
                    }
                }

                amount = Math.min(amount, this.remainingWindow(targetBoss));
                // Guards against a negative product, such as a reduction percentage above 100.
                return Math.max(0.0F, amount);
            } else {
                return 0.0F;
            }
        } else {
            return 0.0F;
        }
    }

    public void beginActuallyHurtGuard(StormBoss targetBoss, float preHp, float maxAllowedDrop) {
        // The authoritative health is initialized from preHp if unset, so later health writes
        // during this hit have a baseline.
        ensureInitialized(targetBoss, preHp);
        this.actuallyHurtActive = true;
        this.actuallyHurtPreHp = preHp;
        this.actuallyHurtMaxDrop = Math.max(0.0F, maxAllowedDrop);
    }

    public void endActuallyHurtGuard(StormBoss targetBoss, DamageSource source, float preHp, boolean adminKill) {
        this.actuallyHurtActive = false;
        float postHp = targetBoss.readVanillaHealthRaw();
        // The raw health after the hit becomes authoritative even for admin kills, so
        // reconcileHealth does not treat it as an unauthorized drop.
        this.authoritativeHealth = postHp;
        if (!adminKill && !this.executionAuthorized) {
            float realizedLoss = Math.max(0.0F, preHp - postHp);
            // A hit that caused no loss is not charged to the window and grants no
            // invulnerability.
            if (realizedLoss <= 0.0F) {
                return;
            }

            this.windowDamage += realizedLoss;
            targetBoss.recordRealizedLossToBars(realizedLoss);
            boolean bypassesInvul = source.m_269533_(DamageTypeTags.f_268738_);
            if (!bypassesInvul) {
                // Non-bypassing hits give at least 12 invulnerability ticks, bypassing hits give 6
                // only when fully empowered, and otherwise none.
                targetBoss.moddedInvul = Math.max(targetBoss.moddedInvul, 12);
            } else if (targetBoss.isFullyEmpowered()) {
                targetBoss.moddedInvul = Math.max(targetBoss.moddedInvul, 6);
            }

            this.checkPhaseTwoTransition(targetBoss, postHp);
        }
    }

    /**
     * Returns the health that should actually be stored for a requested write, updating
     * authoritativeHealth to match.
     */
    public float onExternalHealthWrite(StormBoss targetBoss, float requestedHp) {
        if (!targetBoss.m_9236_().f_46443_ && targetBoss.f_19797_ > 0 && targetBoss.isPowerEvolution()) {
            if (Float.isNaN(requestedHp)) {
                // A NaN request keeps the current health.
                return this.ensureInitialized(targetBoss, targetBoss.readVanillaHealthRaw());
            } else {
                float curHp = this.ensureInitialized(targetBoss, targetBoss.readVanillaHealthRaw());
                float floorMax = getFloorMaxHealth(targetBoss);
                float clampedReq = Mth.m_14036_(requestedHp, 0.0F, floorMax);
                if (this.executionAuthorized) {
                    this.authoritativeHealth = clampedReq;
                    return clampedReq;
                } else if (this.actuallyHurtActive) {
                    // For example, with a pre-hit health of 300, a maximum drop of 20 and a phase
                    // floor of 200, the minimum is 280, so a request for 250 stores 280.
                    float minAllowed = Math.max(phaseFloor(targetBoss), this.actuallyHurtPreHp - this.actuallyHurtMaxDrop);
                    float bounded = Mth.m_14036_(clampedReq, minAllowed, floorMax);
                    this.authoritativeHealth = bounded;
                    this.checkPhaseTwoTransition(targetBoss, bounded);
                    return bounded;
                } else if (clampedReq >= curHp) {
                    this.authoritativeHealth = clampedReq;
                    return clampedReq;
                } else if (!targetBoss.isSettingUpSecond() && targetBoss.moddedInvul <= 0 && targetBoss.obsidianInvul <= 0 && this.directHealthCooldown <= 0) {
                    float rawDelta = curHp - clampedReq;
                    float reduced = targetBoss.applyAdaptReduction(rawDelta);
                    if (targetBoss.isSecondPhase()) {
                        reduced *= targetBoss.awakenedSecondPhaseDamageMultiplier();
                    } else if (targetBoss.isFullyEmpowered()) {
                        reduced *= 0.7F;
                    }

                    if (targetBoss.isFullyEmpowered() && targetBoss.m_9236_() instanceof ServerLevel level) {
                        // Owned totems divide the loss further; for example, two blue and three
                        // other totems give 1 / (2 + 1 + 1) = 0.25.
                        reduced *= this.computeTotemMitigationFactor(targetBoss, level);
                    }

                    float cap = this.computeDirectHealthCap(targetBoss);
                    float window = this.remainingWindow(targetBoss);
                    float accepted = Math.min(reduced, Math.min(cap, window));
                    if (accepted <= 0.0F) {
                        return curHp;
                    } else {
                        // phaseFloor keeps first-phase health at or above half the floor maximum
                        // on this path, and checkPhaseTwoTransition then starts setup once health
                        // reaches that threshold.
                        float targetHp = Math.max(phaseFloor(targetBoss), curHp - accepted);
                        float actualLoss = Math.max(0.0F, curHp - targetHp);
                        this.authoritativeHealth = targetHp;
                        if (actualLoss > 0.0F) {
                            this.windowDamage += actualLoss;
                            // The cooldown and the invulnerability grant are both longer for a
                            // fully empowered boss: 8 and 6 ticks, against 6 and 4.
                            this.directHealthCooldown = targetBoss.isFullyEmpowered() ? DIRECT_HP_COOLDOWN_APEX : DIRECT_HP_COOLDOWN_EVOLVED;
                            targetBoss.moddedInvul = Math.max(targetBoss.moddedInvul, targetBoss.isFullyEmpowered() ? 6 : 4);
                            targetBoss.recordRealizedLossToBars(actualLoss);
                            this.checkPhaseTwoTransition(targetBoss, targetHp);
                        }

                        return targetHp;
                    }
                } else {
                    return curHp;
                }
            }
        } else {
            // Outside the guarded state the stored value is clamped, but the raw request is
            // returned unchanged.
            this.syncAuthoritativeHealth(requestedHp);
            return requestedHp;
        }
    }

    public float reconcileHealth(StormBoss targetBoss, float rawVanillaHp) {
        if (!targetBoss.m_9236_().f_46443_
                && targetBoss.isPowerEvolution()
                && targetBoss.f_19797_ > 0) {
            // Raw health passes through while the class's own write, an execution, or a hit guard
            // is in progress, since those changes are already accounted for.
            if (!this.healthWriteAuthorized && !this.executionAuthorized && !this.actuallyHurtActive) {
                if (this.authoritativeHealth < 0.0F) {
                    this.authoritativeHealth = rawVanillaHp;
                    return rawVanillaHp;
                } else if (rawVanillaHp < this.authoritativeHealth - 1.0E-4F) {
                    // An unauthorized health drop is filtered like a direct health write.
                    float filtered = this.onExternalHealthWrite(targetBoss, rawVanillaHp);
                    // The filtered value is written back with the flag raised, so the raw health
                    // matches authoritativeHealth again.
                    this.writeAuthorizedHealth(targetBoss, filtered);
                    return filtered;
                } else {
                    if (rawVanillaHp > this.authoritativeHealth + 1.0E-4F) {
                        // Gains are adopted but capped at the floor maximum.
                        this.authoritativeHealth = Math.min(rawVanillaHp, getFloorMaxHealth(targetBoss));
                    }

                    return this.authoritativeHealth;
                }
            } else {
                return rawVanillaHp;
            }
        } else {
            return rawVanillaHp;
        }
    }

    /**
     * Returns true when the death should be blocked; an execution or an f_286979_ cause instead
     * authorizes the kill and allows it.
     */
    public boolean shouldRejectDeath(StormBoss targetBoss, @Nullable DamageSource cause) {
        if (!targetBoss.m_9236_().f_46443_ && targetBoss.isPowerEvolution()) {
            if (!this.executionAuthorized && (cause == null || !cause.m_276093_(DamageTypes.f_286979_))) {
                if (!targetBoss.isSecondPhase()) {
                    // Health is reset to half the floor maximum, at least 1, and setup begins; for
                    // example, a floor maximum of 400 gives 200.
                    float safeHp = Math.max(1.0F, Math.max(targetBoss.m_21233_(), StormBoss.RIGHT_WEATHER_HEALTH) * 0.5F);
                    this.writeAuthorizedHealth(targetBoss, safeHp);
                    if (!targetBoss.isSettingUpSecond()) {
                        targetBoss.beginSecondPhaseSetup();
                        this.setupTicks = 0;
                    }

                    return true;
                } else if (targetBoss.isSettingUpSecond()) {
                    this.writeAuthorizedHealth(targetBoss, Math.max(1.0F, this.getAuthoritativeHealth()));
                    return true;
                } else {
                    // After setup, in phase two, death is blocked only while authoritative health
                    // is still above zero.
                    return this.getAuthoritativeHealth() > 0.0F;
                }
            } else {
                this.authorizeKill();
                return false;
            }
        } else {
            return false;
        }
    }

    public void tick(StormBoss targetBoss) {
        if (!targetBoss.m_9236_().f_46443_ && targetBoss.isPowerEvolution()) {
            // Reconciling first filters any raw health change made since the last tick before the
            // window drains and the cooldowns count down.
            this.reconcileHealth(targetBoss, targetBoss.readVanillaHealthRaw());
            if (this.directHealthCooldown > 0) {
                this.directHealthCooldown--;
            }

            if (this.projectileCooldown > 0) {
                this.projectileCooldown--;
            }

            // The damage window drains fully over 40 ticks.
            float cap = this.windowCapacity(targetBoss);
            if (this.windowDamage > 0.0F) {
                // For example, a capacity of 48 drains 1.2 per tick.
                this.windowDamage = Math.max(0.0F, this.windowDamage - cap / 40.0F);
            }

            this.enforceAttributeAndEffectIntegrity(targetBoss);
            this.tickPhaseTwoSetupFailsafe(targetBoss);
            if (targetBoss.isFullyEmpowered()) {
                // Projectile interception runs only for a fully empowered boss, and only while a
                // cooldown is active or setup is running.
                if (this.projectileCooldown > 0 || this.directHealthCooldown > 0 || targetBoss.isSettingUpSecond()) {
                    this.interceptNearbyHostileProjectiles(targetBoss);
                }

                // A surge needs at least two small-bar resets and 40 ticks since the previous
                // surge.
                if (targetBoss.getPowerSmallBarResetCount() >= 2 && targetBoss.f_19797_ - this.lastSurgeTick >= 40) {
                    this.triggerReactiveSurge(targetBoss);
                }
            }

            Vec3 curPos = targetBoss.m_20182_();
            if (this.lastSafePos != null
                    && this.shouldRejectPositionJump(targetBoss, curPos.f_82479_, curPos.f_82480_, curPos.f_82481_)) {
                // The flag makes shouldRejectPositionJump accept the move back, and finally clears
                // it even if the move throws.
                this.teleportAuthorized = true;

                try {
                    targetBoss.m_6034_(this.lastSafePos.f_82479_, this.lastSafePos.f_82480_, this.lastSafePos.f_82481_);
                    targetBoss.m_20256_(Vec3.f_82478_);
                } finally {
                    this.teleportAuthorized = false;
                }
            } else if (Double.isFinite(curPos.f_82479_)
                    && Double.isFinite(curPos.f_82480_)
                    && Double.isFinite(curPos.f_82481_)
                    && Math.abs(curPos.f_82479_) < 2.9E7
                    && Math.abs(curPos.f_82481_) < 2.9E7
                    && curPos.f_82480_ >= -512.0
                    && curPos.f_82480_ <= 4096.0) {
                this.lastSafePos = curPos;
            }

            // The raw health, after this tick's own writes, becomes the authoritative value for
            // the next tick.
            this.authoritativeHealth = targetBoss.readVanillaHealthRaw();
        }
    }

    public void save(CompoundTag tag) {
        tag.m_128350_("gaDefWindowDamage", this.windowDamage);
        tag.m_128405_("gaDefSetupTicks", this.setupTicks);
        // authoritativeHealth is saved only once it has been initialized.
        if (this.authoritativeHealth >= 0.0F) {
            tag.m_128350_("gaDefAuthHp", this.authoritativeHealth);
        }

    }

    public void load(CompoundTag tag, float loadedHp) {
        this.windowDamage = tag.m_128457_("gaDefWindowDamage");
        this.setupTicks = tag.m_128451_("gaDefSetupTicks");
        if (tag.m_128441_("gaDefAuthHp")) {
            // Taking the maximum lets a saved authoritative health raise the loaded health but
            // never lower it; without the key, the loaded health is used as is.
            this.authoritativeHealth = Math.max(loadedHp, tag.m_128457_("gaDefAuthHp"));
        } else {
            this.authoritativeHealth = loadedHp;
        }

    }

    private void checkPhaseTwoTransition(StormBoss targetBoss, float currentHp) {
        if (!targetBoss.isSecondPhase() && !targetBoss.isSettingUpSecond()) {
            // For example, a floor maximum of 400 starts setup at 200 or below; this only happens
            // from the first phase when setup has not already begun.
            float threshold = Math.max(targetBoss.m_21233_(), StormBoss.RIGHT_WEATHER_HEALTH) * 0.5F;
            if (currentHp <= threshold) {
                targetBoss.beginSecondPhaseSetup();
                this.setupTicks = 0;
            }
        }
    }

    private void tickPhaseTwoSetupFailsafe(StormBoss targetBoss) {
        if (!targetBoss.isSettingUpSecond()) {
            this.setupTicks = 0;
        } else {
            // While setup runs, anti-regen counters and harmful marks are cleared on every tick.
            ++this.setupTicks;
            targetBoss.antiRegen = 0;
            targetBoss.antiRegenTotal = 0;
            PowerMarkSystem.clearHarmfulMarks(targetBoss);
            if (targetBoss.f_19797_ % 5 == 0) {
                float maxHp = getFloorMaxHealth(targetBoss);
                // Every fifth tick of f_19797_ heals 1/64 of the floor maximum; with 400 that is
                // 6.25, and over the 100-tick limit about 20 steps add roughly 31 percent.
                float step = 0.015625F * maxHp;
                float next = Math.min(maxHp, targetBoss.readVanillaHealthRaw() + step);
                this.writeAuthorizedHealth(targetBoss, next);
            }

            if (this.setupTicks >= SECOND_PHASE_MAX_SETUP_TICKS) {
                // When the limit is reached, health is set to full and the bar anchor reset before
                // the phase flags flip, so phase two starts from full health.
                float maxHp = getFloorMaxHealth(targetBoss);
                this.writeAuthorizedHealth(targetBoss, maxHp);
                targetBoss.resetPowerBarAnchor(maxHp);
                targetBoss.setSettingUpSecond(false);
                targetBoss.setSecondPhase(true);
                this.setupTicks = 0;
            }

        }
    }

    private void enforceAttributeAndEffectIntegrity(StormBoss targetBoss) {
        AttributeInstance maxHealthAttr = targetBoss.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            // Modifiers are collected first and removed after the loop, so the modifier collection
            // is not changed while it is being iterated.
            List<AttributeModifier> badMaxMods = new ArrayList();

            for(AttributeModifier mod : maxHealthAttr.m_22122_()) {
                if (mod.m_22218_() < 0.0) {
                    badMaxMods.add(mod);
                }
            }

            for(AttributeModifier mod : badMaxMods) {
                maxHealthAttr.m_22130_(mod);
            }

            if (maxHealthAttr.m_22115_() != StormBoss.RIGHT_WEATHER_HEALTH) {
                double prevBase = maxHealthAttr.m_22115_();
                // Health is rescaled to the new base; for example, a previous base of 200 with 100
                // health gives a ratio of 0.5, or half of RIGHT_WEATHER_HEALTH.
                maxHealthAttr.m_22100_(StormBoss.RIGHT_WEATHER_HEALTH);
                if (prevBase > 0.0) {
                    float ratio = targetBoss.readVanillaHealthRaw() / (float)prevBase;
                    this.writeAuthorizedHealth(targetBoss, Math.min(ratio * StormBoss.RIGHT_WEATHER_HEALTH, StormBoss.RIGHT_WEATHER_HEALTH));
                }
            }
        }

        AttributeInstance speedAttr = targetBoss.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            List<AttributeModifier> badSpeedMods = new ArrayList();

            for(AttributeModifier mod : speedAttr.m_22122_()) {
                UUID id = mod.m_22209_();
                // The two named StormBoss speed modifiers are kept; any other MULTIPLY_TOTAL
                // modifier at -0.5 or below, or any other modifier below -0.5, is removed.
                if (!StormBoss.SPEED_MODIFIER_CASTING_UUID.equals(id) && !StormBoss.SPEED_MODIFIER_MONOLITH_UUID.equals(id)) {
                    if (mod.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL && mod.m_22218_() <= -0.5) {
                        badSpeedMods.add(mod);
                    } else if (mod.m_22218_() < -0.5) {
                        badSpeedMods.add(mod);
                    }
                }
            }

            for(AttributeModifier mod : badSpeedMods) {
                speedAttr.m_22130_(mod);
            }
        }

        Map<MobEffect, MobEffectInstance> effects = targetBoss.m_21221_();
        if (!effects.isEmpty()) {
            // Iterating a copy lets removeEffect, with its removal hook, drop entries during the loop.
            Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = List.copyOf(effects.entrySet()).iterator();

            while(it.hasNext()) {
                Map.Entry<MobEffect, MobEffectInstance> entry = it.next();
                // Effects whose m_19486_ returns false are removed.
                if (!entry.getKey().m_19486_()) {
                    targetBoss.m_21195_(entry.getKey());
                }
            }
        }

        if (targetBoss.m_146888_() > 0) {
            targetBoss.m_146917_(0);
        }

        targetBoss.m_146924_(false);
        if (targetBoss.m_21525_() && !targetBoss.m_21224_()) {
            // The flag is raised only around this call and cleared in finally, so
            // isNoAiWriteAuthorized reports true just for this write.
            this.noAiWriteAuthorized = true;

            try {
                targetBoss.m_21557_(false);
            } finally {
                this.noAiWriteAuthorized = false;
            }
        }

        Vec3 vel = targetBoss.m_20184_();
        // Velocity is clamped only when its squared length exceeds 16; for example, (3, 0, 3)
        // gives 18 and becomes (2.5, 0, 2.5).
        if (vel.m_82556_() > 16.0) {
            targetBoss.m_20334_(Mth.m_14008_(vel.f_82479_, -2.5, 2.5), Mth.m_14008_(vel.f_82480_, -1.5, 1.8), Mth.m_14008_(vel.f_82481_, -2.5, 2.5));
        }

        targetBoss.f_19789_ = 0.0F;
    }

    private void interceptNearbyHostileProjectiles(StormBoss targetBoss) {
        if (targetBoss.m_9236_() instanceof ServerLevel level) {
            List<Projectile> projectiles = level.m_45976_(Projectile.class, targetBoss.m_20191_().m_82400_(PROJECTILE_BARRIER_RADIUS));

            for(Projectile proj : projectiles) {
                if (proj.m_6084_()) {
                    Entity owner = proj.m_19749_();
                    // Projectiles with no owner are removed as well; only the boss's own
                    // projectiles and those of allies are left.
                    if (owner != targetBoss && (owner == null || !MobUtil.areAllies(targetBoss, owner))) {
                        level.m_8767_(ParticleTypes.f_175830_, proj.m_20185_(), proj.m_20186_(), proj.m_20189_(), 4, 0.15, 0.15, 0.15, 0.05);
                        proj.m_146870_();
                    }
                }
            }

        }
    }

    private void triggerReactiveSurge(StormBoss targetBoss) {
        // Recording the tick spaces surges at least 40 ticks apart, and the boss gets at least 6
        // invulnerability ticks.
        this.lastSurgeTick = targetBoss.f_19797_;
        targetBoss.moddedInvul = Math.max(targetBoss.moddedInvul, 6);

        for(LivingEntity entity : targetBoss.m_9236_().m_6443_(LivingEntity.class, targetBoss.m_20191_().m_82400_(SURGE_PUSH_RADIUS), targetBoss.ALIVE)) {
            // barrier is applied to every living, non-allied entity within the box grown by 5,
            // except the boss itself.
            if (entity != targetBoss && !MobUtil.areAllies(targetBoss, entity)) {
                targetBoss.barrier(entity, targetBoss);
            }
        }

        // The emergency teleport fires once hitTimes reaches hitTimeTeleport.
        if (targetBoss.hitTimes >= targetBoss.hitTimeTeleport()) {
            targetBoss.performEmergencyTeleport();
        }

    }

    // Blue totems count fully, other totems a third each.
    private float computeTotemMitigationFactor(StormBoss targetBoss, ServerLevel level) {
        // Only live totems within the box grown by 64 whose true owner is this boss count.
        List<AegisTotem> totems = level.m_6443_(AegisTotem.class, targetBoss.m_20191_().m_82400_(64.0), totem -> totem.m_6084_() && !totem.m_213877_() && totem.getTrueOwner() == targetBoss);
        if (totems.isEmpty()) {
            // With no totems the factor is 1, leaving the loss unchanged.
            return 1.0F;
        } else {
            int blue = 0;
            int other = 0;

            for(AegisTotem totem : totems) {
                if (totem.isBlue()) {
                    ++blue;
                } else {
                    ++other;
                }
            }

            // The extra 1 keeps the factor at or below 1: one blue totem halves the loss, and
            // three other totems also halve it.
            return 1.0F / (blue + other / 3.0F + 1.0F);
        }
    }

    private float ensureInitialized(StormBoss targetBoss, float fallbackHp) {
        if (this.authoritativeHealth < 0.0F) {
            // The fallback is clamped to the floor maximum and used only when authoritativeHealth
            // is still negative.
            this.authoritativeHealth = Mth.m_14036_(fallbackHp, 0.0F, getFloorMaxHealth(targetBoss));
        }

        return this.authoritativeHealth;
    }

    private static float getFloorMaxHealth(StormBoss targetBoss) {
        return Math.max(targetBoss.m_21233_(), StormBoss.RIGHT_WEATHER_HEALTH);
    }

    private static float phaseFloor(StormBoss targetBoss) {
        // In the first phase, before setup, health may not drop below half the floor maximum, at
        // least 1; after that the floor is 0.
        return !targetBoss.isSecondPhase() && !targetBoss.isSettingUpSecond() ? Math.max(1.0F, getFloorMaxHealth(targetBoss) * 0.5F) : 0.0F;
    }
}
