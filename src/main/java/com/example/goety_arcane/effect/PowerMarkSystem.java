/*
 * Tracks timed status marks per living entity in server memory and drives them once per server
 * tick. applyMark and applyErosion merge entries into MARKS, keyed by entity UUID and then mark
 * type. onServerTick looks up each UUID's entity, counts every mark down and runs its per-type
 * effect in tickMark. When a mark runs out, onMarkExpired strips its attribute modifier, and
 * afterwards checkStormResonance is evaluated. onLivingHeal reads the same map to cancel heals
 * while a storm mark is held, and RESONANCE_COOLDOWN is a second per-UUID map that counts down in
 * step.
 */
package com.example.goety_arcane.effect;

import com.Polarice3.Goety.utils.MiscCapHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.PowerLightningBolt;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.StormBoss;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Timed marks tracked per living entity on the server.
 *
 * Mark types:
 * - stormMark: cannot receive healing and takes periodic damage. With strong anti-heal, health regained
 *   since the lowest observed value is punished with penetrating damage.
 * - yellowMark: visual-only marker.
 * - daggerMark: half healing and periodic damage. Empowered level 4+ strikes more often with penetrating damage.
 * - hornSlowness / hornFatigue: movement / attack speed reduction reapplied every tick.
 * - freezeMark: keeps the target freezing.
 * - stormErosion: stacking max-health reduction.
 */
@Mod.EventBusSubscriber(modid = "goety_arcane")
public class PowerMarkSystem {
    public static final int STORM_MARK_TICKS = 200;

    public enum MarkType {
        STORM_MARK,
        YELLOW_MARK,
        DAGGER_MARK,
        HORN_SLOWNESS,
        HORN_FATIGUE,
        FREEZE_MARK,
        STORM_EROSION
    }

    /**
     * Per-mark state. remainingTicks is counted down by onServerTick. level, hpScaled and owner
     * steer the damage and modifier formulas in tickMark. minObservedHp and antiHealCooldown serve
     * only the strong anti-heal logic of the storm mark.
     */
    private static class MarkData {
        int remainingTicks;
        final int totalTicks;
        int level;
        boolean hpScaled;
        boolean strongAntiHeal;
        /**
         * Starts at Float.MAX_VALUE, so any real reading replaces it. createMarkData overwrites it
         * with the target's value at application time.
         */
        float minObservedHp = Float.MAX_VALUE;
        int antiHealCooldown;
        LivingEntity owner;

        MarkData(int durationTicks) {
            this(durationTicks, 1, false, null);
        }

        MarkData(int durationTicks, int level, boolean hpScaled, @Nullable LivingEntity owner) {
            this.remainingTicks = durationTicks;
            this.totalTicks = durationTicks;
            // Levels below 1 are raised to 1, so a zero or negative level still scales formulas as
            // level 1.
            this.level = Math.max(1, level);
            this.hpScaled = hpScaled;
            this.owner = owner;
        }
    }

    /**
     * Outer key is the entity UUID, inner key is the mark type. Both levels are concurrent maps,
     * which lets onServerTick remove through iterators and lets merges run during that same
     * iteration.
     */
    private static final Map<UUID, Map<MarkType, MarkData>> MARKS = new ConcurrentHashMap<>();
    /**
     * Ticks left before resonance may fire again for a UUID. Decremented once per server tick and
     * removed at zero.
     */
    private static final Map<UUID, Integer> RESONANCE_COOLDOWN = new ConcurrentHashMap<>();

    public static void applyMark(LivingEntity target, MarkType type, int durationTicks, @Nullable LivingEntity owner) {
        applyMark(target, type, durationTicks, owner, 1, false);
    }

    public static void applyMark(LivingEntity target, MarkType type, int durationTicks,
                                 @Nullable LivingEntity owner, int level, boolean hpScaled) {
        // Rejects null targets, targets failing m_6084_, targets whose m_9236_().f_46443_ is set,
        // and non-positive durations. Nothing is recorded in those cases.
        if (target == null || !target.m_6084_() || target.m_9236_().f_46443_ || durationTicks <= 0) {
            return;
        }
        // Strong anti-heal is only granted to storm marks whose owner is a StormBoss reporting
        // isPowerEvolution.
        boolean strong = type == MarkType.STORM_MARK && owner instanceof StormBoss boss && boss.isPowerEvolution();
        float curHp = target.m_21223_();
        // On a repeat application, the record with more remaining ticks is kept (a tie keeps the
        // new one), and it absorbs the other's strongest traits. Example: old 50 ticks at level 3,
        // new 120 ticks at level 1 gives 120 ticks at level 3, with the lower minObservedHp of the
        // two and the current reading.
        MARKS.computeIfAbsent(target.m_20148_(), k -> new ConcurrentHashMap<>())
                .merge(type, createMarkData(durationTicks, level, hpScaled, strong, curHp, owner), (oldD, newD) -> {
                    MarkData keep = newD.remainingTicks >= oldD.remainingTicks ? newD : oldD;
                    MarkData lose = keep == newD ? oldD : newD;
                    keep.level = Math.max(keep.level, lose.level);
                    keep.owner = keep.owner != null ? keep.owner : lose.owner;
                    keep.hpScaled = keep.hpScaled || lose.hpScaled;
                    keep.strongAntiHeal = keep.strongAntiHeal || lose.strongAntiHeal;
                    // Taking the lowest baseline of old, new and current means reapplying a mark
                    // never forgives health regained since the earlier application.
                    keep.minObservedHp = Math.min(Math.min(oldD.minObservedHp, newD.minObservedHp), curHp);
                    keep.antiHealCooldown = Math.max(oldD.antiHealCooldown, newD.antiHealCooldown);
                    return keep;
                });
    }

    /**
     * Builds a fresh record whose anti-heal baseline is the target's m_21223_ value at application
     * time, rather than Float.MAX_VALUE.
     */
    private static MarkData createMarkData(int durationTicks, int level, boolean hpScaled,
                                           boolean strongAntiHeal, float curHp, @Nullable LivingEntity owner) {
        MarkData data = new MarkData(durationTicks, level, hpScaled, owner);
        data.strongAntiHeal = strongAntiHeal;
        data.minObservedHp = curHp;
        return data;
    }

    /**
     * Stack or refresh storm erosion: each stack lowers max health.
     * Level is capped at 15; maximum-health reduction is capped at 45%.
     */
    public static void applyErosion(LivingEntity target, int addStacks, int durationTicks,
                                    @Nullable LivingEntity owner) {
        // Same guard as applyMark, plus a non-positive stack count is ignored.
        if (target == null || !target.m_6084_() || target.m_9236_().f_46443_
                || durationTicks <= 0 || addStacks <= 0) {
            return;
        }
        // Stacks add up and are capped at 15, and duration takes the longer of the two. Example:
        // 14 stacks plus 3 gives 15. Unlike applyMark, the existing record is always the one kept.
        MARKS.computeIfAbsent(target.m_20148_(), k -> new ConcurrentHashMap<>())
                .merge(MarkType.STORM_EROSION,
                        new MarkData(durationTicks, Math.min(15, addStacks), true, owner),
                        (oldD, newD) -> {
                            oldD.level = Math.min(15, oldD.level + newD.level);
                            oldD.remainingTicks = Math.max(oldD.remainingTicks, newD.remainingTicks);
                            oldD.owner = oldD.owner != null ? oldD.owner : newD.owner;
                            return oldD;
                        });
    }

    /**
     * Presence in the map is the only test, so a mark stays reported until onServerTick removes it
     * after its countdown passes zero.
     */
    public static boolean hasMark(LivingEntity target, MarkType type) {
        if (target == null) return false;
        Map<MarkType, MarkData> marks = MARKS.get(target.m_20148_());
        return marks != null && marks.containsKey(type);
    }

    public static boolean isHealBlocked(@Nullable LivingEntity target) {
        return target != null && hasMark(target, MarkType.STORM_MARK);
    }

    public static boolean isHealHalved(@Nullable LivingEntity target) {
        // Storm Mark already blocks healing completely, so it takes priority over the dagger halving.
        return target != null && !isHealBlocked(target) && hasMark(target, MarkType.DAGGER_MARK);
    }

    /**
     * True only while a storm mark exists and was created or merged with strongAntiHeal set.
     */
    public static boolean hasStrongAntiHeal(@Nullable LivingEntity target) {
        if (target == null) return false;
        Map<MarkType, MarkData> marks = MARKS.get(target.m_20148_());
        if (marks == null) return false;
        MarkData storm = marks.get(MarkType.STORM_MARK);
        return storm != null && storm.strongAntiHeal;
    }

    /** Removes all marks from the target along with their attribute modifiers. */
    public static void clearHarmfulMarks(@Nullable LivingEntity target) {
        // Removing the whole UUID entry first means the next server tick finds nothing to tick for
        // this target. The resonance cooldown is cleared with it.
        if (target == null) return;
        UUID uuid = target.m_20148_();
        Map<MarkType, MarkData> marks = MARKS.remove(uuid);
        RESONANCE_COOLDOWN.remove(uuid);
        if (marks != null) {
            // Only horn and erosion types hold attribute modifiers, so onMarkExpired does nothing
            // for the other types in this loop.
            for (MarkType type : marks.keySet()) onMarkExpired(target, type);
        } else {
            // No tracked marks: still strip any leftover attribute modifiers.
            onMarkExpired(target, MarkType.HORN_SLOWNESS);
            onMarkExpired(target, MarkType.HORN_FATIGUE);
            onMarkExpired(target, MarkType.STORM_EROSION);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Running only in the END phase keeps each mark to one decrement per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Cooldowns are decremented before marks are processed. A value of 30 set on one tick
        // therefore reaches 0 and is removed 30 ticks later, in time for that tick's resonance
        // check.
        RESONANCE_COOLDOWN.replaceAll((uuid, ticks) -> ticks - 1);
        RESONANCE_COOLDOWN.values().removeIf(ticks -> ticks <= 0);

        Iterator<Map.Entry<UUID, Map<MarkType, MarkData>>> outer = MARKS.entrySet().iterator();
        while (outer.hasNext()) {
            Map.Entry<UUID, Map<MarkType, MarkData>> entry = outer.next();
            LivingEntity victim = findLiving(server, entry.getKey());
            // Entities that cannot be found in any level, or that fail m_6084_, lose all marks and
            // their cooldown without onMarkExpired running.
            if (victim == null || !victim.m_6084_()) {
                RESONANCE_COOLDOWN.remove(entry.getKey());
                outer.remove();
                continue;
            }

            Iterator<Map.Entry<MarkType, MarkData>> inner = entry.getValue().entrySet().iterator();
            while (inner.hasNext()) {
                Map.Entry<MarkType, MarkData> markEntry = inner.next();
                MarkData data = markEntry.getValue();
                // The check reads the value before decrementing. A 200-tick mark is ticked with
                // values 199 down to 0 and expires on the following tick. The every-20 effects
                // therefore fire at 180, 160 and so on down to 0, ten times in all.
                if (data.remainingTicks-- <= 0) {
                    onMarkExpired(victim, markEntry.getKey());
                    inner.remove();
                    continue;
                }
                tickMark(victim, markEntry.getKey(), data);
            }
            // Resonance runs after the inner loop, so marks that just expired no longer count
            // toward it. It is skipped if the tick's damage took the victim below m_6084_.
            if (victim.m_6084_() && !entry.getValue().isEmpty()) checkStormResonance(victim, entry.getValue());
            // Drops empty inner maps so hasMark and the tick loop stop seeing the entity.
            if (entry.getValue().isEmpty()) outer.remove();
        }
    }

    /**
     * HIGHEST priority makes the cancel happen before lower-priority listeners see the heal. The
     * dagger mark's halving is done once, by LivingEntityMarkMixin at the head of heal.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHeal(LivingHealEvent event) {
        // The same m_9236_().f_46443_ guard used by applyMark. Only heals that pass it are checked
        // against the map.
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        if (hasMark(entity, MarkType.STORM_MARK)) {
            event.setCanceled(true);
        }
    }

    private static void tickMark(LivingEntity victim, MarkType type, MarkData data) {
        switch (type) {
            case STORM_MARK -> {
                // Strong anti-heal: health regained above the lowest observed value is punished
                // with penetrating damage.
                if (data.strongAntiHeal && victim.m_21223_() > 0.0f) {
                    if (data.antiHealCooldown > 0) data.antiHealCooldown--;
                    float curHp = victim.m_21223_();
                    if (curHp < data.minObservedHp) {
                        data.minObservedHp = curHp;
                    } else {
                        float regained = curHp - data.minObservedHp;
                        if (regained > victim.m_21233_() * 0.35f) {
                            // Large restorations (over 35% of max HP) only reset the observation baseline.
                            data.minObservedHp = curHp;
                        } else if (regained > 0.5f && data.antiHealCooldown <= 0) {
                            float backlash = Math.min(regained * 1.25f, 25.0f);
                            PowerUtil.penetratingStrike(victim, backlash, data.owner, false);
                            // Raise the baseline only slightly so further regeneration can be punished again.
                            data.minObservedHp = Math.min(victim.m_21223_(), data.minObservedHp + 0.25f);
                            data.antiHealCooldown = 10; // 0.5s cooldown
                        }
                    }
                }

                // Periodic damage every 20 ticks of countdown. Strong marks deal at least 10, or
                // 1.5% of m_21233_, so a value of 1000 gives 15. Strong marks then lower the
                // baseline so the strike itself is not read as regained health.
                if (data.remainingTicks % 20 == 0 && victim.m_21223_() > 0.0f) {
                    if (data.strongAntiHeal) {
                        float dmg = Math.max(10.0f, victim.m_21233_() * 0.015f);
                        PowerUtil.penetratingStrike(victim, dmg, data.owner, false);
                        if (victim.m_6084_()) data.minObservedHp = Math.min(data.minObservedHp, victim.m_21223_());
                    } else {
                        victim.m_6469_(victim.m_269291_().m_269548_(), 10.0f);
                    }
                }
                // A one-in-ten chance per tick keeps particles sparse.
                if (victim.m_9236_() instanceof ServerLevel level && level.f_46441_.m_188503_(10) == 0) {
                    level.m_8767_(ParticleTypes.f_175830_, victim.m_20208_(0.8), victim.m_20187_(),
                            victim.m_20262_(0.8), 2, 0.1, 0.1, 0.1, 0.1);
                }
            }
            case YELLOW_MARK -> {
                // Visual only.
                if (victim.m_9236_() instanceof ServerLevel level && data.remainingTicks % 20 == 0) {
                    level.m_8767_(ParticleTypes.f_175828_, victim.m_20208_(0.8), victim.m_20187_(),
                            victim.m_20262_(0.8), 2, 0.1, 0.1, 0.1, 0.0);
                }
            }
            case DAGGER_MARK -> {
                // Empowered level 4+ strikes twice as often with penetrating damage.
                boolean empoweredFast = data.hpScaled && data.level >= 4 && data.owner instanceof StormBoss boss && boss.isPowerEvolution();
                int period = empoweredFast ? 20 : 40;
                if (data.remainingTicks % period == 0 && victim.m_21223_() > 1.0f) {
                    boolean hit;
                    if (data.hpScaled) {
                        // Scaled damage has a floor. Example: non-fast with m_21233_ of 300 gives
                        // max(1, 3) = 3, and fast gives max(2, 4.5) = 4.5.
                        float dmg = Math.max(empoweredFast ? 2.0f : 1.0f,
                                victim.m_21233_() * (empoweredFast ? 0.015f : 0.01f));
                        if (empoweredFast) {
                            PowerUtil.StrikeResult result = PowerUtil.penetratingStrike(victim, dmg, data.owner, false);
                            // A fast strike only counts as a hit if PowerUtil reports a realized
                            // loss and the victim stays above 1. This gates the knockback push
                            // below.
                            hit = result.realizedLoss() > 0.0f && victim.m_21223_() > 1.0f;
                        } else if (data.level >= 3) {
                            PowerUtil.powerStrike(victim, dmg, data.owner);
                            hit = victim.m_21223_() > 1.0f;
                        } else {
                            PowerUtil.setHealthStrike(victim, dmg, data.owner);
                            hit = victim.m_21223_() > 1.0f;
                        }
                    } else {
                        hit = victim.m_6469_(ModDamageSource.getDamageSource(victim.m_9236_(), ModDamageSource.SHOCK), 1.0f);
                    }
                    // The push uses random horizontal offsets and a random upward component of up
                    // to 0.5.
                    if (hit) {
                        double x = victim.m_9236_().m_213780_().m_188500_() * Mth.m_216271_(victim.m_9236_().m_213780_(), -1, 1);
                        double z = victim.m_9236_().m_213780_().m_188500_() * Mth.m_216271_(victim.m_9236_().m_213780_(), -1, 1);
                        MobUtil.push(victim, x, victim.m_9236_().f_46441_.m_188500_() / 2.0, z);
                    }
                }
            }
            case HORN_SLOWNESS -> {
                // Reapplied every tick while the mark lasts.
                AttributeInstance speed = victim.m_21051_(Attributes.f_22279_);
                if (speed != null) {
                    speed.m_22120_(HORN_SLOWNESS_UUID);
                    // The slowdown grows 0.15 per level and bottoms out at -0.90 from level 6
                    // onward; level 7 would give -1.05 but is clamped.
                    speed.m_22118_(new AttributeModifier(HORN_SLOWNESS_UUID,
                            "power_horn_slowness", Math.max(-0.90, -0.15 * data.level),
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
                if (victim.m_9236_() instanceof ServerLevel level && level.f_46441_.m_188503_(10) == 0) {
                    level.m_8767_(ParticleTypes.f_123796_, victim.m_20208_(0.8), victim.m_20187_(),
                            victim.m_20262_(0.8), 1, 0.1, 0.05, 0.1, 0.05);
                }
            }
            case HORN_FATIGUE -> {
                // Removing and re-adding under the fixed HORN_FATIGUE_UUID each tick keeps a
                // single modifier that follows the current level. It loses 0.10 per level and
                // reaches the -0.90 floor at level 9.
                AttributeInstance atkSpeed = victim.m_21051_(Attributes.f_22283_);
                if (atkSpeed != null) {
                    atkSpeed.m_22120_(HORN_FATIGUE_UUID);
                    atkSpeed.m_22118_(new AttributeModifier(HORN_FATIGUE_UUID,
                            "power_horn_fatigue", Math.max(-0.90, -0.10 * data.level),
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
                if (victim.m_9236_() instanceof ServerLevel level && level.f_46441_.m_188503_(10) == 0) {
                    level.m_8767_(ParticleTypes.f_123762_, victim.m_20208_(0.8), victim.m_20187_(),
                            victim.m_20262_(0.8), 1, 0.1, 0.05, 0.1, 0.05);
                }
            }
            case FREEZE_MARK -> {
                // Runs every tick while the mark lasts. The freeze amount and particles below only
                // apply while m_142079_ is true.
                victim.m_146924_(true);
                if (victim.m_142079_()) {
                    int markLevel = data.level;
                    MiscCapHelper.setFreezing(victim, markLevel);
                    if (victim.m_9236_() instanceof ServerLevel level && level.f_46441_.m_188501_() <= 0.25f) {
                        for (int k = 0; k < markLevel; k++) {
                            level.m_8767_(ParticleTypes.f_175821_, victim.m_20208_(0.8),
                                    victim.m_20187_(), victim.m_20262_(0.8), 1, 0.05, 0.05, 0.05, 0.0);
                        }
                    }
                    int frozen = victim.m_146888_();
                    int add = markLevel * 4;
                    // Adds four times the level per tick, but never past five above m_146891_().
                    // Example: level 2 adds 8 per tick until that cap.
                    victim.m_146917_(Math.min(victim.m_146891_() + 5, frozen + add));
                }
            }
            case STORM_EROSION -> {
                // Max-HP reduction with current HP clamped. Level is capped at 15 -> 45%.
                AttributeInstance maxHp = victim.m_21051_(Attributes.f_22276_);
                if (maxHp != null) {
                    maxHp.m_22120_(STORM_EROSION_UUID);
                    maxHp.m_22118_(new AttributeModifier(STORM_EROSION_UUID,
                            "power_storm_erosion", Math.max(-0.45, -0.03 * Math.min(15, data.level)),
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                    // After the modifier changes, m_21223_ values above the new m_21233_ are
                    // lowered to match it. A non-positive m_21233_ skips this.
                    if (victim.m_21223_() > victim.m_21233_() && victim.m_21233_() > 0.0f) {
                        victim.m_21153_(victim.m_21233_());
                    }
                }
            }
        }
    }

    private static void checkStormResonance(LivingEntity victim, Map<MarkType, MarkData> markMap) {
        MarkData storm = markMap.get(MarkType.STORM_MARK);
        MarkData dagger = markMap.get(MarkType.DAGGER_MARK);
        // Resonance needs a storm mark with strong anti-heal and a dagger mark of level 3 or
        // higher, held at the same time.
        if (storm == null || !storm.strongAntiHeal || dagger == null || dagger.level < 3) return;
        UUID uuid = victim.m_20148_();
        if (RESONANCE_COOLDOWN.getOrDefault(uuid, 0) > 0) return;
        // The cooldown is set before spawning, so the 30-tick wait applies even when the level is
        // not a ServerLevel and no bolt appears.
        RESONANCE_COOLDOWN.put(uuid, 30); // 1.5s cooldown
        if (victim.m_9236_() instanceof ServerLevel level) {
            PowerLightningBolt bolt = new PowerLightningBolt(ModEntities.POWER_LIGHTNING_BOLT.get(), level);
            bolt.m_6034_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_());
            bolt.setOwner(storm.owner);
            level.m_7967_(bolt);
        }
        // Extra penetrating burst on resonance.
        float burst = Math.max(18.0f, victim.m_21223_() * 0.08f);
        PowerUtil.penetratingStrike(victim, burst, storm.owner, true);
        if (victim.m_6084_() && storm.owner instanceof StormBoss boss && boss.isFullyEmpowered()) {
            // Adds one erosion stack for 200 ticks. It merges into the map onServerTick is
            // iterating, and the new entry is ticked from the next server tick onward.
            applyErosion(victim, 1, 200, storm.owner);
        }
    }

    /**
     * Fixed identities let tickMark swap each modifier every tick and let onMarkExpired remove it
     * later without holding a reference to it.
     */
    private static final java.util.UUID HORN_SLOWNESS_UUID = java.util.UUID.fromString("7a2e5419-9b12-4f4c-9d3a-51a7c0f60a11");
    private static final java.util.UUID HORN_FATIGUE_UUID = java.util.UUID.fromString("2c8f19d4-6e07-4a3b-8f52-91c4de7b2f60");
    private static final java.util.UUID STORM_EROSION_UUID = java.util.UUID.fromString("9e4b7c12-3d50-4a81-9f24-6b8e1c3a50d9");

    /**
     * Only these three types carry attribute modifiers. Every other type needs no cleanup on
     * expiry.
     */
    private static void onMarkExpired(LivingEntity victim, MarkType type) {
        if (type == MarkType.HORN_SLOWNESS) {
            AttributeInstance speed = victim.m_21051_(Attributes.f_22279_);
            if (speed != null) speed.m_22120_(HORN_SLOWNESS_UUID);
        } else if (type == MarkType.HORN_FATIGUE) {
            AttributeInstance atkSpeed = victim.m_21051_(Attributes.f_22283_);
            if (atkSpeed != null) atkSpeed.m_22120_(HORN_FATIGUE_UUID);
        } else if (type == MarkType.STORM_EROSION) {
            AttributeInstance maxHp = victim.m_21051_(Attributes.f_22276_);
            if (maxHp != null) maxHp.m_22120_(STORM_EROSION_UUID);
        }
    }

    @Nullable
    private static LivingEntity findLiving(MinecraftServer server, UUID uuid) {
        // Searches each level in turn and returns the first match that is a LivingEntity. Null
        // means no level holds a living entity with that UUID.
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof LivingEntity living) return living;
        }
        return null;
    }
}
