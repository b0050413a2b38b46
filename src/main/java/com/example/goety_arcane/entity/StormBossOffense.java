/*
 * Runs the storm boss's empowered offense. It keeps a primary target locked by UUID. When strikes
 * against that target keep failing, it diverts for a while onto a nearby supporting entity. On a
 * timer it casts a rotating weave of storm spells, each aimed with a predicted lead. tick
 * refreshes the tracker, resolves the tactical target (support first, then primary, then the
 * boss's own target) and hands it to StormSummonCommander and the weave. recordStrikeOutcome feeds
 * the failure streak that opens a support purge. The remaining public methods rescale bow and
 * cooldown timings by phase.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.ISummonSpell;
import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.magic.spells.storm.PowerDischargeSpell;
import com.example.goety_arcane.magic.spells.storm.PowerElectroOrbSpell;
import com.example.goety_arcane.magic.spells.storm.PowerLightningSpell;
import com.example.goety_arcane.magic.spells.storm.PowerMonsoonSpell;
import com.example.goety_arcane.magic.spells.storm.PowerSpellSupport;
import com.example.goety_arcane.magic.spells.storm.PowerSpriteSpell;
import com.example.goety_arcane.magic.spells.storm.PowerSurgingSpell;
import com.example.goety_arcane.magic.spells.storm.PowerThunderboltSpell;
import com.example.goety_arcane.magic.spells.storm.PowerThunderstormSpell;
import com.example.goety_arcane.magic.spells.wind.PowerCycloneSpell;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

public final class StormBossOffense {
    /**
     * Squared so it can be compared directly with the squared distances from m_20280_; it equals a
     * 64-block lock range.
     */
    private static final double PRIMARY_LOCK_RANGE_SQ = 64.0 * 64.0;
    private static final double SUPPORT_SCAN_RADIUS = 48.0;
    /**
     * A purge starts only after 4 failed strikes whose span is at least 40 ticks; a window older
     * than 80 ticks is restarted instead.
     */
    private static final int SUPPORT_TRIGGER_STREAK = 4;
    private static final int SUPPORT_TRIGGER_WINDOW_TICKS = 40;
    /**
     * Counted down by updateTargetTracker, so one support purge lasts at most 100 tracker calls.
     */
    private static final int SUPPORT_PURGE_MAX_TICKS = 100;
    /**
     * Set on every purge exit and on a scan that finds no candidate; while it is positive,
     * recordStrikeOutcome ignores all strikes.
     */
    private static final int SUPPORT_RETRY_COOLDOWN = 60;
    private static final int WEAVE_INTERVAL_P1 = 20;
    private static final int WEAVE_INTERVAL_P2 = 14;
    private static final int SETUP_PULSE_INTERVAL = 20;

    /**
     * Static spell instances, so every boss shares them; they are only used through conditionsMet,
     * SpellResult and useSpell.
     */
    private static final ISpell DISCHARGE = new PowerDischargeSpell();
    private static final ISpell ELECTRO_ORB = new PowerElectroOrbSpell();
    private static final ISpell THUNDERBOLT = new PowerThunderboltSpell();
    private static final ISpell LIGHTNING = new PowerLightningSpell();
    private static final ISpell SURGING = new PowerSurgingSpell();
    private static final ISpell MONSOON = new PowerMonsoonSpell();
    private static final ISpell CYCLONE = new PowerCycloneSpell();
    private static final ISpell SPRITE = new PowerSpriteSpell();
    private static final PowerThunderstormSpell THUNDERSTORM = new PowerThunderstormSpell();

    private final StormBoss boss;

    /**
     * Held as a UUID and resolved on each use, so a missing entity, or one that is not a
     * LivingEntity, resolves to null.
     */
    @Nullable
    private UUID primaryTargetUuid;
    @Nullable
    private UUID supportPurgeUuid;
    private int supportPurgeTicks;
    private int supportRetryCooldown;
    private int rejectedHitStreak;
    /**
     * -1 means no failure window is open.
     */
    private int firstRejectedTick = -1;
    /**
     * -1 means no sample yet; the HP-drop check requires a positive baseline.
     */
    private float lastTrackedPrimaryHp = -1.0f;
    private int lostSightTicks;
    /**
     * The first weave fires after 10 counted ticks; the value is saved, but weaveCursor is not, so
     * the rotation restarts at step 0 after a load.
     */
    private int weaveCooldown = 10;
    private int weaveCursor;

    public StormBossOffense(StormBoss boss) {
        this.boss = boss;
    }

    public void tick(ServerLevel level) {
        if (!boss.isPowerEvolution() || !boss.m_6084_() || boss.m_21525_()) {
            return;
        }
        if (this.supportRetryCooldown > 0) {
            this.supportRetryCooldown--;
        }
        // The tracker must run before getTacticalTarget, so that purge expiry and primary
        // reselection are reflected in this tick's target.
        this.updateTargetTracker(level);
        LivingEntity tactical = this.getTacticalTarget();

        if (this.boss.isSettingUpSecond()) {
            // 256 is 16 squared: while the second phase is being set up, the boss pulses Discharge
            // and traps every 20 ticks only if the target is within 16 blocks, and skips summons
            // and weaving.
            if (this.boss.f_19797_ % SETUP_PULSE_INTERVAL == 0 && tactical != null && this.boss.m_20280_(tactical) <= 256.0) {
                this.castWeaveSpell(level, tactical, DISCHARGE);
                PowerSpellSupport.ringTraps(level, this.boss, this.boss.m_20182_());
            }
            return;
        }

        StormSummonCommander.tick(this.boss, level, tactical);
        if (this.boss.isFullyEmpowered() && tactical != null && tactical.m_6084_()) {
            this.weaveCooldown--;
            if (this.weaveCooldown <= 0) {
                // The cooldown is reloaded before casting, e.g. to 14 in phase two, so a weave
                // fires once every 14 counted ticks.
                this.weaveCooldown = this.boss.isSecondPhase() ? WEAVE_INTERVAL_P2 : WEAVE_INTERVAL_P1;
                this.performWeave(level, tactical);
            }
        }
    }

    public void recordStrikeOutcome(LivingEntity target, float intended, float realized, boolean hurtAccepted) {
        // Only strikes meant to deal at least 2 damage to the resolved primary can build the
        // streak.
        if (!this.boss.isPowerEvolution() || target == null || intended < 2.0f) {
            return;
        }
        LivingEntity primary = this.resolvePrimary(this.boss.m_9236_() instanceof ServerLevel level ? level : null);
        if (primary == null || target != primary) {
            return;
        }
        if (this.supportPurgeUuid != null || this.supportRetryCooldown > 0) {
            return;
        }

        // A strike counts as a failure when it was rejected outright or landed at most 0.05
        // damage; any real hit clears the streak and refreshes the HP baseline.
        boolean ineffective = !hurtAccepted || realized <= 0.05f;
        if (!ineffective) {
            this.rejectedHitStreak = 0;
            this.firstRejectedTick = -1;
            this.lastTrackedPrimaryHp = primary.m_21223_();
            return;
        }

        // Example: failures at ticks 100, 130, 150 and 170 give a streak of 4 over 70 ticks, which
        // is at least 40, so a purge is attempted. A failure at tick 181 instead (81 ticks after
        // 100) restarts the window with a streak of 1.
        if (this.firstRejectedTick < 0 || this.boss.f_19797_ - this.firstRejectedTick > SUPPORT_TRIGGER_WINDOW_TICKS * 2) {
            this.firstRejectedTick = this.boss.f_19797_;
            this.rejectedHitStreak = 1;
        } else {
            this.rejectedHitStreak++;
        }

        if (this.rejectedHitStreak >= SUPPORT_TRIGGER_STREAK && this.boss.f_19797_ - this.firstRejectedTick >= SUPPORT_TRIGGER_WINDOW_TICKS && this.boss.m_9236_() instanceof ServerLevel level) {
            this.tryEnterSupportPurge(level, primary);
        }
    }

    @Nullable
    public LivingEntity getTacticalTarget() {
        if (!(this.boss.m_9236_() instanceof ServerLevel level)) {
            return this.boss.m_5448_();
        }
        if (this.supportPurgeUuid != null) {
            LivingEntity support = resolveEntity(level, this.supportPurgeUuid);
            if (this.isValidHostile(support)) {
                return support;
            }
        }
        LivingEntity primary = this.resolvePrimary(level);
        if (this.isValidHostile(primary)) {
            return primary;
        }
        return this.boss.m_5448_();
    }

    public boolean isSupportPurging() {
        return this.supportPurgeUuid != null;
    }

    public boolean canBowFireWhileCasting() {
        return this.boss.isFullyEmpowered() && !this.boss.isSettingUpSecond();
    }

    /**
     * Example with a base of 20: 8 in fully empowered phase two, 12 in phase one, 14 with power
     * evolution only; a smaller base is kept as is.
     */
    public int bowChargeThreshold(int baseThreshold) {
        if (this.boss.isFullyEmpowered()) {
            return Math.min(baseThreshold, this.boss.isSecondPhase() ? 8 : 12);
        }
        if (this.boss.isPowerEvolution()) {
            return Math.min(baseThreshold, 14);
        }
        return baseThreshold;
    }

    public int bowRecoveryTicks(int defaultTicks) {
        // When fully empowered, defaultTicks is ignored entirely, even if it is shorter.
        if (this.boss.isFullyEmpowered()) {
            return this.boss.isSecondPhase() ? 2 : 3;
        }
        if (this.boss.isPowerEvolution()) {
            return Math.min(defaultTicks, 4);
        }
        return defaultTicks;
    }

    public int adjustedCoolDownLimit(int baseLimit) {
        // Example: a base of 40 becomes round(26.0) = 26, and a base of 8 gives round(5.2) = 5,
        // which is raised to the floor of 6.
        if (this.boss.isFullyEmpowered()) {
            return Math.max(6, Math.round(baseLimit * 0.65f));
        }
        return baseLimit;
    }

    public int nextSpellCycleForPhase2(int damnedCoolDown, int existingDamned, int maxDamned) {
        // Returns 0 while a damned summon is possible; otherwise 2 or 3, chosen by a boolean from
        // boss.m_217043_().
        if (damnedCoolDown > 0 || existingDamned >= maxDamned) {
            return this.boss.m_217043_().m_188499_() ? 2 : 3;
        }
        return 0;
    }

    public int roarCastWarmupTime(int defaultWarmup) {
        return this.boss.isPowerEvolution() ? 60 : defaultWarmup;
    }

    public void save(CompoundTag tag) {
        if (this.primaryTargetUuid != null) {
            tag.m_128362_("OffensePrimary", this.primaryTargetUuid);
        }
        tag.m_128405_("OffenseWeaveCd", this.weaveCooldown);
    }

    public void load(CompoundTag tag) {
        // A tag without the UUID clears the primary, but a missing weave entry leaves the current
        // cooldown untouched.
        this.primaryTargetUuid = tag.m_128403_("OffensePrimary") ? tag.m_128342_("OffensePrimary") : null;
        if (tag.m_128441_("OffenseWeaveCd")) {
            this.weaveCooldown = tag.m_128451_("OffenseWeaveCd");
        }
    }

    private void updateTargetTracker(ServerLevel level) {
        if (this.supportPurgeUuid != null) {
            LivingEntity support = resolveEntity(level, this.supportPurgeUuid);
            // Short-circuit order means the purge timer is decremented only while the support is
            // still valid; an invalid support, an expired timer or a support beyond 64 blocks each
            // end the purge.
            if (!this.isValidHostile(support) || (--this.supportPurgeTicks) <= 0 || this.boss.m_20280_(support) > PRIMARY_LOCK_RANGE_SQ) {
                this.exitSupportPurge(level);
            } else {
                if (this.boss.m_5448_() != support) {
                    this.boss.m_6710_(support);
                }
                // While purging, the return skips all primary upkeep, including the HP sampling
                // and the lost-sight teleport.
                return;
            }
        }

        LivingEntity currentTarget = this.boss.m_5448_();
        LivingEntity primary = this.resolvePrimary(level);
        // Reselecting the primary discards every per-target state, so a streak never carries over
        // from one target to another.
        if (!this.isValidHostile(primary) || this.boss.m_20280_(primary) > PRIMARY_LOCK_RANGE_SQ) {
            primary = this.selectNewPrimary(level, currentTarget);
            this.primaryTargetUuid = primary != null ? primary.m_20148_() : null;
            this.rejectedHitStreak = 0;
            this.firstRejectedTick = -1;
            this.lastTrackedPrimaryHp = primary != null ? primary.m_21223_() : -1.0f;
            this.lostSightTicks = 0;
        }
        if (primary == null) {
            return;
        }

        // Sampled every 10 ticks. A drop of more than 0.5 HP means damage is landing somehow and
        // clears the streak; for example 20 to 19.4 clears it, while 20 to 19.6 does not. The
        // primary is also re-forced as the target here.
        if (this.boss.f_19797_ % 10 == 0) {
            float curHp = primary.m_21223_();
            if (this.lastTrackedPrimaryHp > 0.0f && curHp < this.lastTrackedPrimaryHp - 0.5f) {
                this.rejectedHitStreak = 0;
                this.firstRejectedTick = -1;
            }
            this.lastTrackedPrimaryHp = curHp;
            if (currentTarget != primary && this.isValidHostile(primary) && this.boss.m_20280_(primary) <= PRIMARY_LOCK_RANGE_SQ) {
                this.boss.m_6710_(primary);
            }
        }

        if (!this.boss.m_21574_().m_148306_(primary)) {
            // After 20 consecutive ticks in which the m_21574_ check fails on the primary, the
            // boss teleports towards it and the count restarts.
            if (++this.lostSightTicks >= 20) {
                this.lostSightTicks = 0;
                this.boss.teleportTowards(primary);
            }
        } else {
            this.lostSightTicks = 0;
        }
    }

    @Nullable
    private LivingEntity selectNewPrimary(ServerLevel level, @Nullable LivingEntity currentTarget) {
        // A current target that is a player, carries the boss tag or has an m_21233_ value of at
        // least 48 is kept without scanning.
        if (this.isPrimaryCandidate(currentTarget)) {
            return currentTarget;
        }
        // On other valid targets, the 48-block scan runs only on every tenth tick; in between, the
        // current target is kept.
        if (this.boss.f_19797_ % 10 != 0 && this.isValidHostile(currentTarget)) {
            return currentTarget;
        }
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, this.boss.m_20191_().m_82400_(SUPPORT_SCAN_RADIUS),
                this::isValidHostile);
        LivingEntity best = null;
        double bestScore = -Double.MAX_VALUE;
        for (LivingEntity candidate : nearby) {
            double score = this.scorePrimaryCandidate(candidate);
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        // If the scan finds nothing, the current target is returned, which may be null.
        return best != null ? best : currentTarget;
    }

    private boolean isPrimaryCandidate(@Nullable LivingEntity entity) {
        if (!this.isValidHostile(entity)) {
            return false;
        }
        return entity instanceof Player
                || entity.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)
                || entity.m_21233_() >= 48.0f;
    }

    private double scorePrimaryCandidate(LivingEntity entity) {
        // Example: a player with a value of 20 at distance 20 scores 5000 + 40 - 60 = 4980. A
        // nearly immobile mob, or one where m_21525_ is true, loses 600. The m_21233_ term is
        // capped at 1000, so it contributes at most 2000.
        double score = 0.0;
        if (entity instanceof Player) {
            score += 5000.0;
        } else if (entity.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)) {
            score += 3000.0;
        }
        score += Math.min(entity.m_21233_(), 1000.0f) * 2.0;
        double moveSpeed = entity.m_21051_(Attributes.f_22279_) != null
                ? entity.m_21133_(Attributes.f_22279_)
                : 0.0;
        if (moveSpeed <= 0.05 || entity instanceof Mob mob && mob.m_21525_()) {
            score -= 600.0;
        }
        score -= this.boss.m_20270_(entity) * 3.0;
        return score;
    }

    private void tryEnterSupportPurge(ServerLevel level, LivingEntity primary) {
        // Candidates come from within 48 blocks of the primary, not of the boss, and exclude the
        // primary and boss-tagged types.
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, primary.m_20191_().m_82400_(SUPPORT_SCAN_RADIUS),
                e -> e != primary && this.isValidHostile(e) && !e.m_6095_().m_204039_(Tags.EntityTypes.BOSSES));
        LivingEntity best = null;
        double bestScore = -Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            double score = 0.0;
            double speed = candidate.m_21051_(Attributes.f_22279_) != null
                    ? candidate.m_21133_(Attributes.f_22279_)
                    : 0.0;
            // The heaviest weight (+1000) goes to stationary helpers; a candidate whose value is
            // below 60% of the primary's gets +300, and each unit of distance from the primary
            // costs 5.
            if (speed <= 0.05 || candidate instanceof Mob mob && mob.m_21525_()) {
                score += 1000.0;
            }
            if (candidate.m_21233_() < primary.m_21233_() * 0.6f) {
                score += 300.0;
            }
            score -= candidate.m_20270_(primary) * 5.0;
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        if (best != null) {
            this.supportPurgeUuid = best.m_20148_();
            this.supportPurgeTicks = SUPPORT_PURGE_MAX_TICKS;
            this.rejectedHitStreak = 0;
            this.firstRejectedTick = -1;
            this.boss.m_6710_(best);
        } else {
            this.rejectedHitStreak = 0;
            this.firstRejectedTick = -1;
            // When no candidate exists, the retry cooldown stops every following failed strike
            // from rescanning at once.
            this.supportRetryCooldown = SUPPORT_RETRY_COOLDOWN;
        }
    }

    private void exitSupportPurge(ServerLevel level) {
        this.supportPurgeUuid = null;
        this.supportPurgeTicks = 0;
        // The retry cooldown starts on exit, so a fresh streak cannot reopen a purge for 60 ticks.
        this.supportRetryCooldown = SUPPORT_RETRY_COOLDOWN;
        this.rejectedHitStreak = 0;
        this.firstRejectedTick = -1;
        LivingEntity primary = this.resolvePrimary(level);
        if (this.isValidHostile(primary)) {
            this.boss.m_6710_(primary);
        }
    }

    private void performWeave(ServerLevel level, LivingEntity target) {
        double distSq = this.boss.m_20280_(target);
        ISpell chosen;
        // Within 6 blocks (36 squared), the boss alternates Discharge and Surging; beyond that, a
        // six-step rotation runs.
        if (distSq <= 36.0) {
            chosen = (this.weaveCursor++) % 2 == 0 ? DISCHARGE : SURGING;
        } else {
            int step = Math.floorMod(this.weaveCursor++, 6);
            chosen = switch (step) {
                case 0 -> ELECTRO_ORB;
                case 1 -> THUNDERBOLT;
                case 2 -> LIGHTNING;
                case 3 -> SURGING;
                case 4 -> {
                    if (this.boss.isSecondPhase()) {
                        // Step 4 limits the clutter: phase two casts Cyclone only while fewer than
                        // 2 cyclones exist within 64 blocks, and phase one casts Monsoon only
                        // while fewer than 2 owned traps exist.
                        int cyclones = level.m_45976_(
                                AbstractCyclone.class,
                                this.boss.m_20191_().m_82400_(64.0)
                        ).size();
                        yield cyclones < 2 ? CYCLONE : THUNDERBOLT;
                    }
                    int traps = level.m_6443_(SpellEntity.class,
                            this.boss.m_20191_().m_82400_(64.0), this.boss.OWNED_TRAPS).size();
                    yield traps < 2 ? MONSOON : ELECTRO_ORB;
                }
                default -> SPRITE.conditionsMet(level, this.boss) ? SPRITE : THUNDERBOLT;
            };
        }
        this.castWeaveSpell(level, target, chosen);

        // weaveCursor has already been incremented here, so the Thunderstorm fires on every fourth
        // weave in phase two, e.g. when the cursor moves from 3 to 4.
        if (this.boss.isSecondPhase() && this.weaveCursor % 4 == 0) {
            SpellStat stat = WandUtil.getStats(this.boss, THUNDERSTORM);
            this.boss.powerPotency(stat);
            this.aimTemporarily(target, () -> THUNDERSTORM.useSpell(level, this.boss, ItemStack.f_41583_, 30, stat));
        }
    }

    private void castWeaveSpell(ServerLevel level, LivingEntity target, ISpell spell) {
        // Summon spells whose conditions fail are skipped silently; all other spells are cast
        // without checking conditions.
        if (spell instanceof ISummonSpell && !spell.conditionsMet(level, this.boss)) {
            return;
        }
        SpellStat stat = WandUtil.getStats(this.boss, spell);
        this.boss.powerPotency(stat);
        this.aimTemporarily(target, () -> spell.SpellResult(level, this.boss, ItemStack.f_41583_, stat));
    }

    /**
     * Turns the boss to face a predicted intercept point, runs the cast and restores all four
     * rotations in finally, even if the cast throws.
     */
    private void aimTemporarily(LivingEntity target, Runnable action) {
        float saveYaw = this.boss.m_146908_();
        float savePitch = this.boss.m_146909_();
        float saveBody = this.boss.f_20883_;
        float saveHead = this.boss.f_20885_;
        Vec3 aim = StormBallistics.predictLinearAim(this.boss.m_146892_(), target, 1.8);
        // atan2(z, x) converted to degrees, minus 90, gives the yaw facing the aim vector.
        float yaw = (float) (Mth.m_14136_(aim.f_82481_, aim.f_82479_) * (180.0 / Math.PI)) - 90.0f;
        double horiz = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
        // Pitch is negated, so aiming upward gives a negative value; the horizontal term is kept
        // at least 1.0E-4, and the result is clamped to [-90, 90].
        float pitch = -(float) (Mth.m_14136_(aim.f_82480_, Math.max(1.0E-4, horiz)) * (180.0 / Math.PI));
        this.boss.m_146922_(yaw);
        this.boss.m_146926_(Mth.m_14036_(pitch, -90.0f, 90.0f));
        this.boss.f_20883_ = yaw;
        this.boss.f_20885_ = yaw;
        try {
            action.run();
        } finally {
            this.boss.m_146922_(saveYaw);
            this.boss.m_146926_(savePitch);
            this.boss.f_20883_ = saveBody;
            this.boss.f_20885_ = saveHead;
        }
    }

    @Nullable
    private LivingEntity resolvePrimary(@Nullable ServerLevel level) {
        return level == null ? null : resolveEntity(level, this.primaryTargetUuid);
    }

    @Nullable
    private static LivingEntity resolveEntity(ServerLevel level, @Nullable UUID uuid) {
        if (uuid == null) {
            return null;
        }
        Entity e = level.m_8791_(uuid);
        return e instanceof LivingEntity living ? living : null;
    }

    private boolean isValidHostile(@Nullable LivingEntity entity) {
        // Rejects null, removed and dead entities, and the boss itself, as well as entities in
        // another level, those failing EntitySelector.f_20406_, those owned by the boss and
        // allies.
        if (entity == null || !entity.m_6084_() || entity.m_213877_() || entity == this.boss) {
            return false;
        }
        if (entity.m_9236_() != this.boss.m_9236_()) {
            return false;
        }
        if (!EntitySelector.f_20406_.test(entity)) {
            return false;
        }
        if (entity instanceof IOwned owned && owned.getTrueOwner() == this.boss) {
            return false;
        }
        return !MobUtil.areAllies(this.boss, entity);
    }
}
