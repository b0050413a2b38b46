/*
 * Runs a storm boss mob that fights with a bow and a rotating set of spell goals, and grows
 * stronger when the RIGHT_WEATHER and THE_POWER synced flags or the boost conditions hold.
 * Incoming damage passes through layered filters in the two damage overrides (hit counting,
 * immunity checks, an adaptive gauge, per-hit caps and a 40-tick damage window) before it reaches
 * the superclass. When both flags are set, health reads and writes, death, removal, AI switching
 * and teleports are routed through the StormBossDefense held in defense. The living-tick override
 * advances every cooldown, picks spellCycle once coolDown reaches coolDownLimit, links to owned
 * obsidian monoliths and keeps the two power bars; the goal classes read spellCycle and coolDown
 * to decide which spell may start and call postSpellCast to begin the next round. Phase state
 * lives in four bits of the synced BOSS_FLAGS byte, and client rendering reads the shoot-indicator
 * values the server writes each tick.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.client.particles.AoEParticleOption;
import com.Polarice3.Goety.client.particles.GatherTrailParticleOption;
import com.Polarice3.Goety.client.particles.ShootIndicatorParticleOption;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.hostile.cultists.Cultist;
import com.Polarice3.Goety.common.entities.hostile.cultists.SpellCastingCultist;
import com.Polarice3.Goety.common.entities.hostile.servants.ObsidianMonolith;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.entities.projectiles.AcidPool;
import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;
import com.Polarice3.Goety.common.entities.util.AbstractTrap;
import com.Polarice3.Goety.common.entities.util.LightningTrap;
import com.Polarice3.Goety.common.entities.util.ShootIndicatorOwner;
import com.Polarice3.Goety.common.entities.util.SummonCircle;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.abyss.BioMineSpell;
import com.Polarice3.Goety.common.magic.spells.frost.FrostNovaSpell;
import com.Polarice3.Goety.common.magic.spells.storm.DischargeSpell;
import com.Polarice3.Goety.common.magic.spells.storm.MonsoonSpell;
import com.Polarice3.Goety.common.magic.spells.wind.CycloneSpell;
import com.Polarice3.Goety.common.magic.spells.wind.WindHornSpell;
import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.Vec3Util;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.GoetyArcaneMod;
import com.example.goety_arcane.GoetyConfig;
import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.magic.spells.PowerWindHornSpell;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Holds two modes in one class: the plain boss, and the power evolution reached when THE_POWER and
 * RIGHT_WEATHER are both true. In that mode most health, damage, death and removal overrides defer
 * to defense and offense instead of the inherited behaviour, and several branches written for the
 * plain path are skipped by early returns.
 */
public class StormBoss extends SpellCastingCultist implements RangedAttackMob, ShootIndicatorOwner {
    /**
     * Holds the boss bar's UUID as a string. Only the server creates the bar, so on the client
     * this keeps the empty default from the data definition.
     */
    public static final EntityDataAccessor<String> BOSS_EVENT_ID = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135030_);
    /**
     * Set to System.currentTimeMillis() after damage has been handed to the superclass, so it
     * holds wall-clock milliseconds, not game ticks.
     */
    public static final EntityDataAccessor<Long> LAST_HURT_TIMESTAMP = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_244073_);
    /**
     * When true, maximum health is held at RIGHT_WEATHER_HEALTH, letters light up as health falls,
     * and the aegis totem focus is added to the drops.
     */
    public static final EntityDataAccessor<Boolean> RIGHT_WEATHER = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135035_);
    /**
     * Together with RIGHT_WEATHER this turns on power evolution. On its own it already changes
     * arrows, summons, traps, the 40-tick damage window and the once-per-second maximum-health
     * reset.
     */
    protected static final EntityDataAccessor<Boolean> THE_POWER = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135035_);
    /**
     * Written only through setForcedDimensionBoost; when true, isBoosted returns true in any
     * dimension.
     */
    private static final EntityDataAccessor<Boolean> FORCED_DIMENSION_BOOST = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135035_);
    /**
     * Both bar values are ratios worked out each server tick in the tick override: accumulated
     * damage divided by the bar's current threshold, so 1.0 means the threshold is reached.
     */
    public static final EntityDataAccessor<Float> POWER_SMALL_BAR = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> POWER_BIG_BAR = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135029_);
    /**
     * Maximum health of 697 while RIGHT_WEATHER is set. setRightWeather, setConfigurableAttributes
     * and the once-per-second check under THE_POWER all write this value.
     */
    public static final int RIGHT_WEATHER_HEALTH = 700 - 3;
    /**
     * Health at which the first letter lights. With 697 maximum health, 697 gives floor(-20/41)+1
     * = 0 letters, 677 gives 1, 636 gives 2, and 21 or less reaches the cap of LETTER_COUNT.
     */
    public static final float FIRST_LETTER_HP = 680.0F - 3.0F;
    public static final float HP_PER_LETTER = 41.0F;
    public static final int LETTER_COUNT = 17;
    /**
     * Field initializers run only after the superclass constructor returns, so any override
     * reached during that constructor sees defense and offense as null; that is why several
     * overrides test defense for null before using it.
     */
    private final StormBossDefense defense = new StormBossDefense(this);
    private final StormBossOffense offense = new StormBossOffense(this);
    /**
     * Counts hits whose causing entity is living while the boss has a target. The damage overrides
     * teleport once it reaches hitTimeTeleport, and every successful teleport resets it to zero.
     */
    public int hitTimes;
    /**
     * Climbs by one per server tick until it reaches coolDownLimit. Spell goals need it at least
     * spellStart, casts reset it to zero, and a hit from an attacker carrying the checked
     * enchantment adds 10.
     */
    public int coolDown;
    public int tornadoCoolDown;
    public int summonCoolDown;
    public int monolithCoolDown;
    public int damnedCoolDown;
    /**
     * Decides which spell goals may start: 0 gates the opening spells, 2 the totem, monsoon and
     * power bio mine spells, 3 the summon, cyclone and sentinel spells. A value of 1 never
     * survives a server tick, because the tick override swaps it for 2 or 3 at random.
     */
    public int spellCycle;
    /**
     * Rises each tick the boss is inside a block or has moved 0.1 blocks or less since prevVecPos,
     * falls back toward zero otherwise, and triggers escapeTeleport at 100.
     */
    public int stuckTime;
    /**
     * Sampled every 10 ticks, so the stuck check compares the current position with one up to 10
     * ticks old.
     */
    public Vec3 prevVecPos;

    public StormBossDefense getDefense() {
        return this.defense;
    }

    public StormBossOffense getOffense() {
        return this.offense;
    }

    /** Synced data keys of this boss that outside code must not overwrite. */
    public static boolean isProtectedBossAccessor(EntityDataAccessor<?> key) {
        // Covers the bar, indicator, flag and mode keys; BOSS_EVENT_ID and LAST_HURT_TIMESTAMP are
        // not in the set.
        return key == POWER_SMALL_BAR
                || key == POWER_BIG_BAR
                || key == SHOOT_INDICATOR_PROGRESS
                || key == SHOOT_INDICATOR_END
                || key == BOSS_FLAGS
                || key == THE_POWER
                || key == RIGHT_WEATHER
                || key == FORCED_DIMENSION_BOOST;
    }

    /**
     * Used to pick the living entities that barrier pushes away during second-phase setup.
     */
    public final Predicate<Entity> ALIVE = Entity::m_6084_;
    /**
     * Client copies of the synced indicator values. The o-prefixed pair keeps the previous tick's
     * values so the renderer can interpolate between the two with partialTicks.
     */
    public float clientShootIndicatorProgress;
    public float oClientShootIndicatorProgress;
    public Vec3 clientShootIndicatorEnd = Vec3.f_82478_;
    public Vec3 oClientShootIndicatorEnd = Vec3.f_82478_;
    /**
     * Added to the speed attribute while a spell is cast, except during the shock-damned strafe
     * cast or when boosted; as an addition of -1.0 it cancels the 0.35 base speed.
     */
    public static final UUID SPEED_MODIFIER_CASTING_UUID = UUID.fromString("5CD17E52-A79A-43D3-A529-90FDE04B182E");
    public static final AttributeModifier SPEED_MODIFIER_CASTING = new AttributeModifier(SPEED_MODIFIER_CASTING_UUID, "Casting speed penalty", -1.0, AttributeModifier.Operation.ADDITION);
    /**
     * Added while monolithWeakened holds, taking 0.25 off the speed.
     */
    public static final UUID SPEED_MODIFIER_MONOLITH_UUID = UUID.fromString("ba4294fc-8f77-44aa-89cc-96a28c263fa1");
    public static final AttributeModifier SPEED_MODIFIER_MONOLITH = new AttributeModifier(SPEED_MODIFIER_MONOLITH_UUID, "Monoliths speed penalty", -0.25, AttributeModifier.Operation.ADDITION);
    /**
     * Bit 1 second phase, bit 2 setting up the second phase, bit 4 casting, bit 8 monolith power;
     * see the flag accessors.
     */
    protected static final EntityDataAccessor<Byte> BOSS_FLAGS = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135027_);
    protected static final EntityDataAccessor<Vector3f> SHOOT_INDICATOR_END = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_268676_);
    /**
     * -1 means no shot is being charged; 0 to 1 tracks the charge between ticks 10 and 20 of bow
     * use.
     */
    protected static final EntityDataAccessor<Float> SHOOT_INDICATOR_PROGRESS = SynchedEntityData.m_135353_(StormBoss.class, EntityDataSerializers.f_135029_);
    /**
     * Null on the client because the constructor only builds the bar on the server, so every use
     * checks for null first.
     */
    private ServerBossEvent bossEvent;
    /**
     * Counts aegis totems owned by this boss; MonolithSpellGoal stops casting once three exist.
     */
    public final Predicate<LivingEntity> MONOLITHS = (livingEntity) ->
            ((livingEntity instanceof AegisTotem totem) && totem.getTrueOwner() == this);
    /**
     * Matches the blaze and ghast minions owned by this boss; CycloneSpellGoal needs at least two
     * of them.
     */
    public final Predicate<Owned> RANGED_MINIONS = (owned) ->
            (owned instanceof BouncyBlaze || owned instanceof WhisperGhast) && owned.getTrueOwner() == this;
    /**
     * Matches spell entities owned by this boss; MonsoonSpellGoal stops casting at two.
     */
    public final Predicate<Entity> OWNED_TRAPS = entity -> entity instanceof SpellEntity spellEntity && spellEntity.m_269323_() == this;
    /**
     * Ticks of heal blocking left. isSmited is true while positive, and the heal override does
     * nothing then; antiRegenTotal keeps the length the block started with.
     */
    public int antiRegen;
    public int antiRegenTotal;
    /**
     * Counts ticks of the death animation. Zero means dying has not begun, which the death
     * override uses to tell the first call apart from the real one.
     */
    public int deathTime = 0;
    /**
     * Damage accepted in the current 40-tick window under THE_POWER. One window takes at most 15%
     * of maximum health, 104.55 with 697 maximum health.
     */
    private float powerWindowDamage = 0.0F;
    private int powerWindowTimer = 40;
    /**
     * Ticks left during which projectile hits are rejected under THE_POWER; set to 10 after any
     * accepted projectile hit on that path.
     */
    private int powerProjectileCool = 0;
    /**
     * Small-bar damage since the last anchor; when it reaches smallBarCap, health is put back to
     * powerSmallBarRememberedHP.
     */
    private float powerSmallBarDamage = 0.0F;
    /**
     * Big-bar damage; once it reaches a quarter of current health, castPowerThunderstorm runs and
     * the bar clears if that cast succeeds.
     */
    private float powerBigBarDamage = 0.0F;
    /**
     * Health remembered at the last 80-tick reset or anchor. -1 means unset and is replaced on the
     * first power-evolution tick.
     */
    private float powerSmallBarRememberedHP = -1.0F;
    private int powerSmallBarTimer = 80;
    /**
     * How many times the small bar overflowed within the current 80-tick timer. More than one
     * grants regeneration and more than two lowers the threshold.
     */
    private int powerSmallBarResetCount = 0;
    /**
     * Ticks of slow regeneration left, one health every 20 ticks.
     */
    private int powerSmallBarRegenTicks = 0;
    /**
     * While positive, smallBarCap drops its 15-health minimum.
     */
    private int powerLowThresholdTimer = 0;
    /**
     * Set by ShockDamnedSpellGoal so the casting speed penalty is not added while the boss strafes
     * during that cast.
     */
    public boolean damnedStrafeCast = false;
    /**
     * Ticks of immunity after damage is applied on the path outside power evolution, counted down
     * by one each living tick.
     */
    public static final int INDEPENDENT_INVUL_TICKS = 12;
    /**
     * In the second phase of power evolution damage is multiplied by 0.38, or by 0.25 once health
     * is at or below a quarter of maximum health.
     */
    private static final float AWAKENED_SECOND_PHASE_DAMAGE_MULTIPLIER = 0.38F;
    private static final float AWAKENED_LOW_HEALTH_DAMAGE_MULTIPLIER = 0.25F;
    private static final float AWAKENED_PIERCING_DAMAGE_CAP = 42.0F;
    /**
     * Per-hit cap in power evolution for the damage type tracked by witherDamageCooldown; hits of
     * that type are also rejected for WITHER_DAMAGE_INTERVAL ticks after one really lowers health.
     */
    private static final float AWAKENED_WITHER_DAMAGE_CAP = 8.0F;
    private static final int WITHER_DAMAGE_INTERVAL = 20;
    /**
     * A counter strike lands STORM_COUNTER_WINDUP ticks after the hit that armed it.
     * STORM_COUNTER_COOLDOWN, halved when fully empowered, is the time before another can arm, and
     * 144 is a reach of 12 blocks squared.
     */
    private static final int STORM_COUNTER_WINDUP = 10;
    private static final int STORM_COUNTER_COOLDOWN = 48;
    private static final double STORM_COUNTER_RANGE_SQUARED = 144.0D;
    /**
     * Storm mark length and cooldown outside power evolution; in power evolution applyStormMark
     * uses 200 and 60 instead.
     */
    private static final int STORM_MARK_DURATION = 60;
    private static final int STORM_MARK_COOLDOWN = 140;
    /**
     * primaryTargetTicks grows by 10 at each check every 10 ticks while within 48 blocks, so 4800
     * means about 4800 ticks of close fighting; after that a trap falls on the target every 100.
     */
    private static final int PROLONGED_BATTLE_TICKS = 4800;
    private static final int PROLONGED_BATTLE_STRIKE_INTERVAL = 100;
    private int stormCounterCooldown;
    private int stormMarkCooldown;
    /**
     * Ticks during which hits of the tracked damage type are rejected in power evolution.
     */
    private int witherDamageCooldown;
    /**
     * Attacker remembered between arming and firing the counter; cleared when the strike tick
     * arrives, whether or not the strike happens.
     */
    @Nullable
    private LivingEntity stormCounterTarget;
    private boolean healthReductionSuspended;
    /**
     * Strong non-player target the boss keeps hold of. primaryTargetHealth is its health at the
     * last check, primaryTargetHealing the healing seen since (kept within 0..3), and
     * primaryTargetTicks the close-range time.
     */
    @Nullable
    private Mob primaryTarget;
    private float primaryTargetHealth;
    private float primaryTargetHealing;
    private int primaryTargetTicks;
    /**
     * Chance out of 100 that a cast also plays the extra storm boss prepare sound.
     */
    public static final int PREPARE_SPELL_MIX_CHANCE = 40;
    /**
     * Subtracted from the configured armor with zero as the floor, both in setCustomAttributes and
     * in setConfigurableAttributes; a configured 5 or less gives 0 armor.
     */
    public static final double ARMOR_REDUCTION = 5.0D;
    /**
     * Each reduced hit lowers adaptGauge by ADAPT_STEP down to a floor (0.55, or 0.40 at 30%
     * health or less); after ADAPT_RECOVER_DELAY ticks with no such hit it climbs back by
     * ADAPT_RECOVER_RATE per tick.
     */
    private static final float ADAPT_STEP = 0.12F;
    private static final float ADAPT_FLOOR = 0.55F;
    private static final float ADAPT_FLOOR_LOW_HP = 0.40F;
    private static final int ADAPT_RECOVER_DELAY = 40;
    private static final float ADAPT_RECOVER_RATE = 0.01F;
    /**
     * Multiplier that applyAdaptReduction applies to incoming damage; it always stays between the
     * current floor and 1.
     */
    private float adaptGauge = 1.0F;
    /**
     * Starting far in the past makes the recovery delay count as already over on the first ticks.
     */
    private int lastDamagedTick = -1000;
    /**
     * Monolith count from the previous tick, compared with the new count to see when monoliths are
     * lost.
     */
    private int lastMonolithCount = 0;
    /**
     * Caches which monolith getActiveMonolith returns, so the same one is used while it lives and
     * stays owned.
     */
    @Nullable
    private UUID fixedMonolithId = null;
    /**
     * UUIDs of dead cultists already turned into shock damned, so each corpse is converted only
     * once even though it stays in range across several scans.
     */
    private final Set<UUID> convertedCultists = new HashSet<>();

    /**
     * See INDEPENDENT_INVUL_TICKS; while positive, the damage entry override rejects every hit.
     */
    public int moddedInvul = 0;
    /**
     * Refreshed to 10 every tick while an owned obsidian monolith is within 64 blocks, so the boss
     * rejects damage until 10 ticks after the last one is gone.
     */
    public int obsidianInvul = 0;
    /**
     * toTeleportTime and toTeleportPos are reset during each tick outside setup and on death. A
     * non-null toTeleportPos blocks teleport, and toTeleportTime above zero blocks the spell goals
     * and bow redraw.
     */
    public int toTeleportTime = 0;
    /**
     * Position before the last teleport. teleportHits drops mines and plays the sound there, and
     * the client trail for event 100 starts from it.
     */
    public double prevX;
    public double prevY;
    public double prevZ;
    public RandomSource apostleRandom = RandomSource.m_216327_();
    public Vec3 toTeleportPos = null;
    /**
     * Source handed to the death override from the death animation; it starts as a generic source
     * and is replaced by the hit that brings the boss down.
     */
    public DamageSource deathBlow = this.m_269291_().m_269264_();
    /**
     * Set by the monsoon and cyclone casts; the next plain-path arrow consumes it and is marked
     * awakened.
     */
    public boolean monsoonArrowReady = false;
    public int abyssSentinelCoolDown;
    public int shockCycloneCoolDown;

    /**
     * Builds the boss bar only on the server and publishes its UUID through BOSS_EVENT_ID so the
     * client side can match the bar to this entity.
     */
    public StormBoss(EntityType<? extends SpellCastingCultist> type, Level level) {
        super(type, level);
        if (!level.f_46443_) {
            this.bossEvent = (ServerBossEvent) new ServerBossEvent(
                    Component.m_237115_("entity.goety_arcane.storm_boss"),
                    BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS)
                    .m_8321_(true);
            this.f_19804_.m_135381_(BOSS_EVENT_ID, this.bossEvent.m_18860_().toString());
        }
        // Gives water, lava and both fire path types a cost of zero so pathing does not steer
        // around them.
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.m_21441_(BlockPathTypes.LAVA, 0.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 0.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, 0.0F);
        // Base reward of 1000; the reward override returns twelve times this when boosted.
        this.f_21364_ = 1000;
        // Starting at 100, above the 50 that coolDownLimit gives before any offense adjustment, so
        // a spell cycle is chosen on the first server tick and the opening spells need no wait.
        this.coolDown = 100;
        this.spellCycle = 0;
        this.hitTimes = 0;
        this.antiRegen = 0;
    }

    /**
     * Priority 1 holds the phase trigger and 2 the bow; all spell goals share priority 3, so which
     * of them may start depends on their own checks of spellCycle, coolDown and their cooldown
     * fields. Target goals retaliate first, then hunt players.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new SecondPhaseIndicator());
        this.f_21345_.m_25352_(2, new ApostleBowGoal<>(this, 30.0F));
        this.f_21345_.m_25352_(3, new CastingSpellGoal());
        this.f_21345_.m_25352_(3, new WindSoulBoltSpellGoal());
        this.f_21345_.m_25352_(3, new ShockDamnedSpellGoal());
        this.f_21345_.m_25352_(3, new MonolithSpellGoal());
        this.f_21345_.m_25352_(3, new MonsoonSpellGoal());
        this.f_21345_.m_25352_(3, new RangedSummonSpellGoal());
        this.f_21345_.m_25352_(3, new CycloneSpellGoal());
        this.f_21345_.m_25352_(3, new StormRoarSpellGoal());
        this.f_21345_.m_25352_(3, new AbyssSentinelSpellGoal());
        this.f_21345_.m_25352_(3, new ShockCycloneSpellGoal());
        this.f_21345_.m_25352_(3, new PowerBioMineSpellGoal());
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void extraGoal() {
    }

    /**
     * Health, armor and toughness come from config, with armor lowered by ARMOR_REDUCTION; speed
     * 0.35, follow range 40 and one extra block of step height are fixed.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, AttributesConfig.ApostleHealth.get())
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22284_, Math.max(0.0D, AttributesConfig.ApostleArmor.get() - ARMOR_REDUCTION))
                .m_22268_(Attributes.f_22285_, AttributesConfig.ApostleToughness.get())
                .m_22268_(Attributes.f_22278_, 0.75D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(net.minecraftforge.common.ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.0D)
                .m_22268_(Attributes.f_22281_, 3.0D);
    }

    private boolean boostedArmorApplied = false;

    /**
     * Adds 6 armor and 5 toughness to the base values once; the flag is saved, so a reloaded boss
     * does not stack them again each tick the living tick calls this.
     */
    private void applyBoostedArmor() {
        if (this.isBoosted() && !this.boostedArmorApplied) {
            this.m_21051_(Attributes.f_22284_).m_22100_(this.m_21051_(Attributes.f_22284_).m_22115_() + 6.0D);
            this.m_21051_(Attributes.f_22285_).m_22100_(this.m_21051_(Attributes.f_22285_).m_22115_() + 5.0D);
            this.boostedArmorApplied = true;
        }
    }

    /**
     * Resets health, armor and toughness base values from config, then raises maximum health to
     * RIGHT_WEATHER_HEALTH when that flag is set.
     */
    public void setConfigurableAttributes() {
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22276_), AttributesConfig.ApostleHealth.get());
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22284_), Math.max(0.0D, AttributesConfig.ApostleArmor.get() - ARMOR_REDUCTION));
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22285_), AttributesConfig.ApostleToughness.get());
        if (this.isRightWeather()) {
            AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
            if (hp != null) {
                hp.m_22100_((double) RIGHT_WEATHER_HEALTH);
            }
        }
        this.applyBoostedArmor();
    }

    /**
     * Defaults for every synced key this class adds; indicator progress starts at -1, which means
     * hidden.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BOSS_FLAGS, (byte) 0);
        this.f_19804_.m_135372_(SHOOT_INDICATOR_END, new Vector3f());
        this.f_19804_.m_135372_(SHOOT_INDICATOR_PROGRESS, -1.0F);
        this.f_19804_.m_135372_(BOSS_EVENT_ID, "");
        this.f_19804_.m_135372_(LAST_HURT_TIMESTAMP, 0L);
        this.f_19804_.m_135372_(RIGHT_WEATHER, false);
        this.f_19804_.m_135372_(THE_POWER, false);
        this.f_19804_.m_135372_(FORCED_DIMENSION_BOOST, false);
        this.f_19804_.m_135372_(POWER_SMALL_BAR, 0.0F);
        this.f_19804_.m_135372_(POWER_BIG_BAR, 0.0F);
    }

    /**
     * Reads one bit of BOSS_FLAGS; mask should be one of 1, 2, 4 or 8.
     */
    public boolean getBossFlag(int mask) {
        int flags = (int) (this.f_19804_.m_135370_(BOSS_FLAGS));
        return (flags & mask) != 0;
    }

    /**
     * Sets or clears the masked bits and keeps the low eight. For stored flags 0b0101,
     * setBossFlag(4, false) stores 0b0001 and setBossFlag(2, true) stores 0b0111.
     */
    public void setBossFlag(int mask, boolean value) {
        int flags = (int) (this.f_19804_.m_135370_(BOSS_FLAGS));
        if (value) {
            flags = flags | mask;
        } else {
            flags = flags & ~mask;
        }
        this.f_19804_.m_135381_(BOSS_FLAGS, (byte) (flags & 255));
    }

    @Override
    public int m_8100_() {
        return 200;
    }

    @Override
    protected SoundEvent m_7515_() {
        return this.m_5448_() == null && !this.m_5912_() ? null : ModSounds.APOSTLE_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.APOSTLE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.APOSTLE_PREDEATH.get();
    }

    protected SoundEvent getTrueDeathSound() {
        return ModSounds.APOSTLE_DEATH.get();
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /**
     * In power evolution any effect whose type fails m_19486_ is refused outright; otherwise
     * BURN_HEX and the one vanilla effect listed are refused and everything else goes to the
     * superclass.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (this.isPowerEvolution() && !effect.m_19544_().m_19486_()) {
            return false;
        }
        return effect.m_19544_() == GoetyEffects.BURN_HEX.get() || effect.m_19544_() == MobEffects.f_19615_ ? false : super.m_7301_(effect);
    }

    /**
     * Same gate on the path that forces an effect on, so nothing reaches the superclass by that
     * route either.
     */
    @Override
    public void m_147215_(MobEffectInstance effect, @Nullable Entity source) {
        if (this.isPowerEvolution() && !effect.m_19544_().m_19486_()) {
            return;
        }
        super.m_147215_(effect, source);
    }

    /**
     * In power evolution, after the first tick and while the death check is false, a request to
     * turn AI off is dropped unless defense reports it authorized; requests with false always
     * pass.
     */
    @Override
    public void m_21557_(boolean noAi) {
        if (noAi && !this.m_9236_().f_46443_ && this.f_19797_ > 0 && !this.m_21224_()
                && this.isPowerEvolution() && this.defense != null
                && !this.defense.isNoAiWriteAuthorized()) {
            return;
        }
        super.m_21557_(noAi);
    }

    /**
     * In power evolution any positive value is replaced by zero before reaching the superclass.
     */
    @Override
    public void m_146917_(int ticks) {
        if (ticks > 0 && this.isPowerEvolution()) {
            super.m_146917_(0);
            return;
        }
        super.m_146917_(ticks);
    }

    /**
     * Effects the boss gives itself always go through, which is how the RIGHT_WEATHER effects are
     * applied each tick; from any other source only effects whose type passes m_19486_ are
     * accepted.
     */
    @Override
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        if (source == this) {
            return super.m_147207_(effect, source);
        }
        return effect.m_19544_().m_19486_() && super.m_147207_(effect, source);
    }

    @Override
    public int m_213860_() {
        return this.isBoosted() ? 12 * this.f_21364_ : this.f_21364_;
    }

    /**
     * Boss flags are stored as separate booleans, not as the raw byte. defense and offense write
     * into the same compound, so their key names must differ from these.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("coolDown", this.coolDown);
        compound.m_128405_("tornadoCoolDown", this.tornadoCoolDown);
        compound.m_128405_("summonCoolDown", this.summonCoolDown);
        compound.m_128405_("monolithCoolDown", this.monolithCoolDown);
        compound.m_128405_("damnedCoolDown", this.damnedCoolDown);
        compound.m_128405_("spellCycle", this.spellCycle);
        compound.m_128405_("hitTimes", this.hitTimes);
        compound.m_128405_("antiRegen", this.antiRegen);
        compound.m_128405_("antiRegenTotal", this.antiRegenTotal);
        compound.m_128405_("moddedInvul", this.moddedInvul);
        compound.m_128405_("obsidianInvul", this.obsidianInvul);
        compound.m_128405_("toTeleportTime", this.toTeleportTime);
        compound.m_128405_("abyssSentinelCoolDown", this.abyssSentinelCoolDown);
        compound.m_128405_("shockCycloneCoolDown", this.shockCycloneCoolDown);
        compound.m_128379_("monsoonArrowReady", this.monsoonArrowReady);
        compound.m_128379_("boostedArmorApplied", this.boostedArmorApplied);
        compound.m_128379_("secondPhase", this.isSecondPhase());
        compound.m_128379_("settingSecondPhase", this.isSettingUpSecond());
        compound.m_128379_("rightWeather", this.isRightWeather());
        compound.m_128379_("isThePower", this.isThePower());
        compound.m_128379_("forcedDimensionBoost", this.f_19804_.m_135370_(FORCED_DIMENSION_BOOST));
        compound.m_128350_("powerSmallBarDamage", this.powerSmallBarDamage);
        compound.m_128350_("powerBigBarDamage", this.powerBigBarDamage);
        compound.m_128350_("powerSmallBarRememberedHP", this.powerSmallBarRememberedHP);
        compound.m_128405_("powerSmallBarTimer", this.powerSmallBarTimer);
        compound.m_128405_("powerSmallBarResetCount", this.powerSmallBarResetCount);
        compound.m_128405_("powerSmallBarRegenTicks", this.powerSmallBarRegenTicks);
        compound.m_128405_("powerLowThresholdTimer", this.powerLowThresholdTimer);
        if (this.toTeleportPos != null) {
            compound.m_128365_("toTeleportPos", Vec3Util.writeVec3(this.toTeleportPos));
        }
        this.defense.save(compound);
        this.offense.save(compound);
    }

    /**
     * The superclass reads first; setRightWeather then restores the 697 maximum health, and
     * defense.load receives the raw superclass health so the reconciling read is bypassed while
     * defense rebuilds its state.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        boolean previousSuppression = this.healthReductionSuspended;
        this.healthReductionSuspended = true;
        try {
            super.m_7378_(compound);
        } finally {
            this.healthReductionSuspended = previousSuppression;
        }
        this.coolDown = compound.m_128451_("coolDown");
        this.tornadoCoolDown = compound.m_128451_("tornadoCoolDown");
        this.summonCoolDown = compound.m_128451_("summonCoolDown");
        this.monolithCoolDown = compound.m_128451_("monolithCoolDown");
        this.damnedCoolDown = compound.m_128451_("damnedCoolDown");
        this.spellCycle = compound.m_128451_("spellCycle");
        this.hitTimes = compound.m_128451_("hitTimes");
        this.antiRegen = compound.m_128451_("antiRegen");
        this.antiRegenTotal = compound.m_128451_("antiRegenTotal");
        this.moddedInvul = compound.m_128451_("moddedInvul");
        this.obsidianInvul = compound.m_128451_("obsidianInvul");
        this.toTeleportTime = compound.m_128451_("toTeleportTime");
        this.abyssSentinelCoolDown = compound.m_128451_("abyssSentinelCoolDown");
        this.shockCycloneCoolDown = compound.m_128451_("shockCycloneCoolDown");
        this.monsoonArrowReady = compound.m_128471_("monsoonArrowReady");
        this.boostedArmorApplied = compound.m_128471_("boostedArmorApplied");
        this.setSecondPhase(compound.m_128471_("secondPhase"));
        this.setSettingUpSecond(compound.m_128471_("settingSecondPhase"));
        this.setRightWeather(compound.m_128471_("rightWeather"));
        this.setThePower(compound.m_128471_("isThePower"));
        this.setForcedDimensionBoost(compound.m_128471_("forcedDimensionBoost"));
        this.powerSmallBarDamage = compound.m_128457_("powerSmallBarDamage");
        this.powerBigBarDamage = compound.m_128457_("powerBigBarDamage");
        this.powerSmallBarRememberedHP = compound.m_128457_("powerSmallBarRememberedHP");
        this.powerSmallBarTimer = compound.m_128451_("powerSmallBarTimer");
        this.powerSmallBarResetCount = compound.m_128451_("powerSmallBarResetCount");
        this.powerSmallBarRegenTicks = compound.m_128451_("powerSmallBarRegenTicks");
        this.powerLowThresholdTimer = compound.m_128451_("powerLowThresholdTimer");
        if (compound.m_128441_("toTeleportPos")) {
            this.toTeleportPos = Vec3Util.readVec3(compound.m_128469_("toTeleportPos"));
        }
        // Keeps the bar title in step with a saved custom name.
        if (this.m_8077_()) {
            if (this.bossEvent != null) {
                this.bossEvent.m_6456_(this.m_5446_());
            }
        }
        this.defense.load(compound, this.readVanillaHealthRaw());
        this.offense.load(compound);
    }

    /**
     * Every name change also renames the boss bar on the server.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        if (this.bossEvent != null) {
            this.bossEvent.m_6456_(this.m_5446_());
        }
    }

    /**
     * Adds each player who starts tracking the boss to the bar; the next override removes them
     * again.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6539_(player);
        }
    }

    @Override
    protected boolean m_6129_() {
        return false;
    }

    /**
     * defense may veto death before either branch runs, so a vetoed blow is not even remembered in
     * deathBlow.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (this.defense != null && this.defense.shouldRejectDeath(this, cause)) {
            return;
        }
        // The real death is run from the death animation; the first call only remembers the blow.
        if (this.deathTime > 0) {
            super.m_6667_(cause);
        } else {
            this.deathBlow = cause;
        }
    }

    /**
     * Death animation. On its first tick it clears teleport state and the main hand, hides the
     * bar, bursts particles and calls the death override, which then sees deathTime as 1 and runs
     * the superclass death; at 30 ticks it authorizes and performs the KILLED removal.
     */
    @Override
    protected void m_6153_() {
        ++this.deathTime;
        if (this.deathTime == 1) {
            this.antiRegen = 0;
            this.antiRegenTotal = 0;
            this.toTeleportTime = 0;
            this.toTeleportPos = null;
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            if (this.bossEvent != null) {
                this.bossEvent.m_8321_(false);
                this.bossEvent.m_7706_();
            }
        }
        this.m_6478_(MoverType.SELF, new Vec3(0.0D, 0.0D, 0.0D));
        if (this.deathTime == 1) {
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                scatterBurst(serverLevel, this.f_19796_,
                        ParticleTypes.f_123755_, 200, 0.5F,
                        this.m_20185_(), this.m_20186_(), this.m_20189_());
            }
            // deathTime is already 1 here, so this call takes the superclass branch with the
            // remembered blow.
            this.m_6667_(this.deathBlow);
            this.m_5496_(this.getTrueDeathSound(), 5.0F, (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F);
        }
        // Authorizing first lets the removal override accept KILLED in power evolution; without it
        // the boss would stay in the world forever.
        if (this.deathTime >= 30) {
            if (this.defense != null) {
                this.defense.setRemovalAuthorized(true);
            }
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * In power evolution without authorization, KILLED removals are dropped and DISCARDED ones are
     * dropped while defense's in-combat guard is on; other reasons go through. Any removal that
     * proceeds hides the bar and discards the boss's traps and spell entities within 64 blocks.
     */
    @Override
    public void m_142687_(Entity.RemovalReason removalReason) {
        if (!this.m_9236_().f_46443_
                && this.defense != null
                && this.isPowerEvolution()
                && !this.defense.isRemovalAuthorized()) {
            if (removalReason == Entity.RemovalReason.KILLED) {
                return;
            }
            if (removalReason == Entity.RemovalReason.DISCARDED
                    && this.defense.isInCombatDiscardGuard()) {
                return;
            }
        }
        if (this.bossEvent != null) {
            this.bossEvent.m_8321_(false);
            this.bossEvent.m_7706_();
        }
        if (!this.m_9236_().f_46443_) {
            for (AbstractTrap trap : this.m_9236_().m_45976_(AbstractTrap.class, this.m_20191_().m_82400_(64.0D))) {
                if (TrapCompat.getOwner(trap) == this) {
                    trap.m_146870_();
                }
            }
            for (SpellEntity trap : this.m_9236_().m_45976_(SpellEntity.class, this.m_20191_().m_82400_(64.0D))) {
                if (trap.m_269323_() == this) {
                    trap.m_146870_();
                }
            }
        }
        super.m_142687_(removalReason);
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    /**
     * Always drops the shock blast focus and unholy blood, the blood tagged Pure when boosted; the
     * aegis totem focus is added under RIGHT_WEATHER and the kernel under THE_POWER.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        ItemStack focus = new ItemStack(ModItems.SHOCK_BLAST_FOCUS.get());
        ItemEntity focusEntity = this.m_19983_(focus);
        if (focusEntity != null) {
            focusEntity.m_32064_();
        }
        ItemStack blood = new ItemStack(com.Polarice3.Goety.common.items.ModItems.UNHOLY_BLOOD.get());
        if (this.isBoosted()) {
            blood.m_41784_().m_128379_("Pure", true);
        }
        ItemEntity bloodEntity = this.m_19983_(blood);
        if (bloodEntity != null) {
            bloodEntity.m_32064_();
        }
        if (this.isRightWeather()) {
            ItemStack totemFocus = new ItemStack(ModItems.AEGIS_TOTEM_FOCUS.get());
            ItemEntity totemEntity = this.m_19983_(totemFocus);
            if (totemEntity != null) {
                totemEntity.m_32064_();
            }
        }
        if (this.isThePower()) {
            ItemStack kernelStack = new ItemStack(ModItems.STORM_FAVORED_KERNEL.get());
            ItemEntity kernelEntity = this.m_19983_(kernelStack);
            if (kernelEntity != null) {
                kernelEntity.m_32064_();
                kernelEntity.m_32010_(0);
            }
        }
    }

    /**
     * Equips the boss, then names it only if it has no custom name yet, before the superclass step
     * runs.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor serverLevel, DifficultyInstance difficulty,
                                  MobSpawnType spawnReason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag dataTag) {
        this.m_213945_(serverLevel.m_213780_(), difficulty);
        this.m_213946_(serverLevel.m_213780_(), difficulty);
        if (!this.m_8077_()) {
            this.m_6593_(Component.m_237115_("entity.goety_arcane.storm_boss"));
        }
        return super.m_6518_(serverLevel, difficulty, spawnReason, data, dataTag);
    }

    /**
     * Flag bits: 1 second phase, 2 setting up the second phase, 4 casting, 8 monolith power. The
     * setting-up bit blocks spells, teleports and damage until health is full again.
     */
    public void setSecondPhase(boolean secondPhase) {
        this.setBossFlag(1, secondPhase);
    }

    public boolean isSecondPhase() {
        return this.getBossFlag(1);
    }

    public void setSettingUpSecond(boolean settingUp) {
        this.setBossFlag(2, settingUp);
    }

    public boolean isSettingUpSecond() {
        return this.getBossFlag(2);
    }

    public void setCasting(boolean casting) {
        this.setBossFlag(4, casting);
    }

    public boolean isCasting() {
        return this.getBossFlag(4);
    }

    /**
     * Also driven on the client by entity events 101 and 102, so the client copy follows
     * obsidianInvul on the server.
     */
    public void setMonolithPower(boolean monolithPower) {
        this.setBossFlag(8, monolithPower);
    }

    public boolean isMonolithPower() {
        return this.getBossFlag(8);
    }

    public boolean isRightWeather() {
        return this.f_19804_.m_135370_(RIGHT_WEATHER);
    }

    public boolean isThePower() {
        return this.f_19804_.m_135370_(THE_POWER);
    }

    public void setThePower(boolean power) {
        this.f_19804_.m_135381_(THE_POWER, power);
    }

    void setForcedDimensionBoost(boolean boost) {
        this.f_19804_.m_135381_(FORCED_DIMENSION_BOOST, boost);
    }

    /**
     * Setting the flag raises maximum health to 697 but leaves current health as it is; clearing
     * it leaves the attribute alone.
     */
    public void setRightWeather(boolean rightWeather) {
        this.f_19804_.m_135381_(RIGHT_WEATHER, rightWeather);
        if (rightWeather) {
            AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
            if (hp != null) {
                hp.m_22100_((double) RIGHT_WEATHER_HEALTH);
            }
        }
    }

    /**
     * Zero without RIGHT_WEATHER or with no maximum health; otherwise see FIRST_LETTER_HP for the
     * health-to-letters mapping, clamped to 0..17.
     */
    public int getLitLetterCount() {
        if (!this.isRightWeather() || this.m_21233_() <= 0.0F) {
            return 0;
        }
        float hp = this.m_21223_();
        int letters = (int) Math.floor((FIRST_LETTER_HP - hp) / HP_PER_LETTER) + 1;
        return Mth.m_14045_(letters, 0, LETTER_COUNT);
    }

    /**
     * Letters beyond the twelfth, clamped to 0..5: 13 letters give 1, 17 give 5.
     */
    public int getLitSpeedCount() {
        return Mth.m_14045_(this.getLitLetterCount() - 12, 0, 5);
    }

    /**
     * A plain bow for the basic boss; SUFFERING_BOW when boosted or when either mode flag is set.
     */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        if (!this.isBoosted() && !this.isRightWeather() && !this.isThePower()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        } else {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SUFFERING_BOW.get()));
        }
    }

    /**
     * With a bow held: spell pose while casting or setting up, bow pose only when m_5912_ holds
     * and neither applies, crossed arms otherwise and for any other item.
     */
    @Override
    public Cultist.CultistArmPose getArmPose() {
        if (this.m_21224_()) {
            return CultistArmPose.DYING;
        } else {
            if (this.m_21205_().m_41720_() instanceof BowItem) {
                if (!this.m_5912_() || this.isSpellcasting() || this.isSettingUpSecond()) {
                    if (this.isSpellcasting()) {
                        return CultistArmPose.SPELL_AND_WEAPON;
                    } else if (this.isSettingUpSecond()) {
                        return CultistArmPose.SPELL_AND_WEAPON;
                    } else {
                        return CultistArmPose.CROSSED;
                    }
                } else {
                    return CultistArmPose.BOW_AND_ARROW;
                }
            }
            return CultistArmPose.CROSSED;
        }
    }

    /**
     * Hits before a teleport: 4 in phase one, 2 in phase two. The power-evolution path teleports
     * at this value and does an emergency teleport at twice it.
     */
    public int hitTimeTeleport() {
        return this.isSecondPhase() ? 2 : 4;
    }

    public void resetHitTime() {
        this.hitTimes = 0;
    }

    public void increaseHitTime() {
        this.hitTimes++;
    }

    public int getHitTimes() {
        return this.hitTimes;
    }

    public void resetCoolDown() {
        this.setCoolDown(0);
    }

    public void setCoolDown(int coolDown) {
        this.coolDown = coolDown;
    }

    public int getCoolDown() {
        return this.coolDown;
    }

    public void setTornadoCoolDown(int coolDown) {
        this.tornadoCoolDown = coolDown;
    }

    public int getTornadoCoolDown() {
        return this.tornadoCoolDown;
    }

    public void setSummonCoolDown(int coolDown) {
        this.summonCoolDown = coolDown;
    }

    public int getSummonCoolDown() {
        return this.summonCoolDown;
    }

    public void setMonolithCoolDown(int coolDown) {
        this.monolithCoolDown = coolDown;
    }

    public int getMonolithCoolDown() {
        return this.monolithCoolDown;
    }

    public void setDamnedCoolDown(int coolDown) {
        this.damnedCoolDown = coolDown;
    }

    public int getDamnedCoolDown() {
        return this.damnedCoolDown;
    }

    public int getAntiRegen() {
        return this.antiRegen;
    }

    public boolean isSmited() {
        return this.antiRegen > 0;
    }

    /**
     * True during obsidian invulnerability, or while more than 45 seconds of monolith cooldown
     * remain; after a one-minute cooldown is set that is its first 15 seconds.
     */
    public boolean monolithWeakened() {
        return this.obsidianInvul > 0 || this.monolithCoolDown > MathHelper.secondsToTicks(45);
    }

    private static final net.minecraft.resources.ResourceLocation HOLLOW_SKY_DIM =
            new net.minecraft.resources.ResourceLocation("goety_arcane", "hollow_sky");

    /**
     * True when forced, in the hollow_sky dimension, or in the dimension compared here while the
     * IS_NETHER_WIND game rule is on.
     */
    public boolean isBoosted() {
        if (this.f_19804_.m_135370_(FORCED_DIMENSION_BOOST)) {
            return true;
        }
        if (this.m_9236_().m_46472_().m_135782_().equals(HOLLOW_SKY_DIM)) {
            return true;
        }
        return this.m_9236_().m_46472_() == net.minecraft.world.level.Level.f_46429_
                && this.m_9236_().m_46469_().m_46207_(GoetyArcaneMod.IS_NETHER_WIND);
    }

    /**
     * Damage entry point. Power evolution hands the amount to defense and returns from inside its
     * own branch; otherwise the amount is cut by the projectile cooldown, adaptation, caps and the
     * 40-tick window before the superclass receives it.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float damage) {
        // An amount that StormBossDefense.isAdminKill accepts authorizes the kill and skips every
        // filter below.
        if (!this.m_9236_().f_46443_ && this.isPowerEvolution()
                && StormBossDefense.isAdminKill(damageSource, damage)) {
            this.defense.authorizeKill();
            return super.m_6469_(damageSource, damage);
        }
        // Hits are counted before any rejection below, so even rejected hits push the boss toward
        // its next teleport.
        LivingEntity target = this.m_5448_();
        if (!this.m_9236_().f_46443_ && target != null) {
            if (damageSource.m_7639_() instanceof LivingEntity) {
                this.increaseHitTime();
            }
        }
        // A level L of the checked enchantment on the direct attacker blocks healing for 2L+1
        // seconds, clamped to 1..5 (L=1 gives 3 seconds, L=2 or more gives 5), and adds 10 to
        // coolDown while it is below the limit.
        if (damageSource.m_7640_() instanceof LivingEntity attacker) {
            int fire = EnchantmentHelper.m_44836_(Enchantments.f_44981_, attacker);
            if (fire > 0) {
                int healBlockTicks = MathHelper.secondsToTicks(Mth.m_14045_(fire * 2 + 1, 1, 5));
                this.antiRegenTotal = healBlockTicks;
                this.antiRegen = healBlockTicks;
                if (this.getCoolDown() < this.coolDownLimit()) {
                    this.coolDown += 10;
                }
            }
        }
        // These three damage types are always rejected, in both modes.
        if (damageSource.m_276093_(DamageTypes.f_268450_)
                || damageSource.m_276093_(DamageTypes.f_268671_)
                || damageSource.m_276093_(DamageTypes.f_268612_)) {
            return false;
        }
        // No damage while the second phase is being set up or while either invulnerability timer
        // runs.
        if (this.isSettingUpSecond() || this.moddedInvul > 0 || this.obsidianInvul > 0) {
            return false;
        }
        // Hits of this type are rejected during the cooldown and otherwise capped at
        // AWAKENED_WITHER_DAMAGE_CAP before defense sees them.
        if (this.isPowerEvolution() && damageSource.m_276093_(DamageTypes.f_268493_)) {
            if (this.witherDamageCooldown > 0) {
                return false;
            }
            damage = Math.min(damage, AWAKENED_WITHER_DAMAGE_CAP);
        }
        // Power evolution: the amount defense.filterHurtAmount returns replaces the damage, and
        // defense is told the hurt pipeline is active until the superclass returns, even on an
        // exception.
        if (!this.m_9236_().f_46443_ && this.isPowerEvolution()) {
            float accepted = this.defense.filterHurtAmount(this, damageSource, damage);
            if (accepted <= 0.0F) {
                return false;
            }
            this.defense.setInHurtPipeline(true);
            try {
                if (!this.m_21525_() && this.m_21223_() > accepted) {
                    // Teleports only if the hit would not kill. Example in phase two, where
                    // hitTimeTeleport is 2: 2 or 3 counted hits teleport normally, 4 or more do an
                    // emergency teleport, and a hit with no causing entity teleports on a coin
                    // flip.
                    if (this.getHitTimes() >= this.hitTimeTeleport() * 2) {
                        this.performEmergencyTeleport();
                    } else if (this.getHitTimes() >= this.hitTimeTeleport()) {
                        this.teleport();
                    } else if (damageSource.m_7639_() == null && this.m_9236_().m_213780_().m_188499_()) {
                        this.teleport();
                    }
                }
                if (this.m_21224_()) {
                    this.deathBlow = damageSource;
                }
                return super.m_6469_(damageSource, accepted);
            } finally {
                this.defense.setInHurtPipeline(false);
            }
        }
        // Sources in the checked damage tag skip the projectile cooldown, adaptation and caps
        // below.
        boolean bossBreaker = damageSource.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
        // Under THE_POWER, projectile hits within 10 ticks of an accepted projectile hit are
        // rejected outright.
        if (!this.m_9236_().f_46443_ && this.isThePower() && !bossBreaker
                && this.powerProjectileCool > 0
                && damageSource.m_7640_() instanceof Projectile) {
            return false;
        }
        // Every untagged positive hit wears the adapt gauge down, even one later cut to nothing by
        // the cap.
        if (!this.m_9236_().f_46443_ && !bossBreaker && damage > 0) {
            damage = this.applyAdaptReduction(damage);
        }
        // Under THE_POWER the cap starts from config, drops to 15 in phase two, and halves against
        // an attacker with the yellow mark; config 30 in phase two against a marked attacker gives
        // 7.5.
        if (!this.m_9236_().f_46443_ && this.isThePower() && !bossBreaker) {
            float cap = AttributesConfig.ApostleDamageCap.get().floatValue();
            if (this.isSecondPhase()) {
                cap = Math.min(cap, 15.0F);
            }
            if (damageSource.m_7639_() instanceof LivingEntity sourceLiving
                    && PowerMarkSystem.hasMark(sourceLiving, PowerMarkSystem.MarkType.YELLOW_MARK)) {
                cap *= 0.5F;
            }
            cap = this.letterCapReduction(cap);
            // The hit is also held to what is left of the window: with 697 maximum health and 100
            // already taken, only 4.55 more is accepted until the 40-tick reset.
            float windowLeft = Math.max(0.0F, this.m_21233_() * 0.15F - this.powerWindowDamage);
            damage = Math.min(damage, Math.min(cap, windowLeft));
            if (damage <= 0.0F) {
                return false;
            }
            this.powerWindowDamage += damage;
            if (this.isRightWeather()) {
                this.powerSmallBarDamage += damage;
                this.powerBigBarDamage += damage;
            }
            if (damageSource.m_7640_() instanceof Projectile) {
                this.powerProjectileCool = 10;
            }
        }
        float amount = damage;
        // Outside power evolution, a hit that would not kill teleports once hitTimeTeleport is
        // reached, or on a coin flip when there is no causing entity.
        if (!this.m_21525_() && this.m_21223_() > amount) {
            if (this.getHitTimes() >= this.hitTimeTeleport()) {
                this.teleport();
            } else if (damageSource.m_7639_() == null && this.m_9236_().m_213780_().m_188499_()) {
                this.teleport();
            }
        }
        if (this.m_21224_()) {
            this.deathBlow = damageSource;
        }
        return super.m_6469_(damageSource, amount);
    }

    /**
     * Applies damage after the entry checks. In power evolution defense picks the amount and
     * guards the superclass step with the health before it; the tracked-type cooldown and the
     * storm counter arm only if raw health really fell.
     */
    @Override
    protected void m_6475_(DamageSource damageSource, float damage) {
        if (!this.m_9236_().f_46443_ && this.isPowerEvolution()) {
            boolean adminKill = StormBossDefense.isAdminKill(damageSource, damage);
            if (adminKill) {
                this.defense.authorizeKill();
                super.m_6475_(damageSource, damage);
                return;
            }
            float accepted = this.defense.filterActuallyHurtAmount(this, damageSource, damage);
            if (accepted <= 0.0F) {
                return;
            }
            // Raw health is read before and after so that damage absorbed elsewhere does not arm
            // the counter.
            float preHp = this.readVanillaHealthRaw();
            this.defense.beginActuallyHurtGuard(this, preHp, accepted);
            try {
                super.m_6475_(damageSource, accepted);
            } finally {
                this.defense.endActuallyHurtGuard(this, damageSource, preHp, false);
            }
            this.f_19804_.m_135381_(LAST_HURT_TIMESTAMP, System.currentTimeMillis());
            if (this.readVanillaHealthRaw() < preHp) {
                if (damageSource.m_276093_(DamageTypes.f_268493_)) {
                    this.witherDamageCooldown = WITHER_DAMAGE_INTERVAL;
                }
                if (damageSource.m_7639_() instanceof LivingEntity source) {
                    this.prepareStormCounter(source);
                }
            }
            return;
        }
        // Outside power evolution the amount is capped from config (and at 15 under THE_POWER in
        // phase two), then reduced by the configured percent when boosted, unless the source is in
        // the checked tag.
        boolean bossBreaker = damageSource.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
        if (!bossBreaker) {
            float cap = AttributesConfig.ApostleDamageCap.get().floatValue();
            if (this.isThePower() && this.isSecondPhase()) {
                cap = Math.min(cap, 15.0F);
            }
            if (this.isThePower()) {
                cap = this.letterCapReduction(cap);
            }
            damage = Math.min(damage, cap);
        } else if (this.isPowerEvolution()
                && damageSource.m_7639_() instanceof LivingEntity
                && damage <= this.m_21233_()) {
            damage = Math.min(damage, AWAKENED_PIERCING_DAMAGE_CAP);
        }
        // Example: a configured reduction of 30 turns 10 damage into 7.
        if (this.isBoosted()) {
            damage *= 1.0F - GoetyConfig.APOSTLE_NETHER_DAMAGE_REDUCTION.get().intValue() / 100F;
        }
        if (this.isPowerEvolution() && this.isSecondPhase() && !bossBreaker) {
            damage *= this.awakenedSecondPhaseDamageMultiplier();
        }
        // Damage applies at most once per INDEPENDENT_INVUL_TICKS; tagged sources are still
        // blocked while the timer runs but do not restart it.
        if (this.moddedInvul <= 0) {
            float originHealth = this.m_21223_();
            boolean previousSuppression = this.healthReductionSuspended;
            this.healthReductionSuspended = true;
            try {
                super.m_6475_(damageSource, damage);
            } finally {
                this.healthReductionSuspended = previousSuppression;
            }
            if (!bossBreaker) {
                this.moddedInvul = INDEPENDENT_INVUL_TICKS;
            }
            this.f_19804_.m_135381_(LAST_HURT_TIMESTAMP, System.currentTimeMillis());
            if (this.m_21223_() < originHealth) {
                if (this.isPowerEvolution() && damageSource.m_276093_(DamageTypes.f_268493_)) {
                    this.witherDamageCooldown = WITHER_DAMAGE_INTERVAL;
                }
                if (damageSource.m_7639_() instanceof LivingEntity source) {
                    this.prepareStormCounter(source);
                }
            }
        }
    }

    /**
     * Arms a counter only in power evolution, when the attacker is alive, within 12 blocks, not an
     * ally, and the cooldown is idle; the particles mark the wind-up.
     */
    private void prepareStormCounter(LivingEntity source) {
        if (!(this.m_9236_() instanceof ServerLevel level)
                || this.stormCounterCooldown > 0
                || !this.isPowerEvolution()
                || !this.m_6084_()
                || this.m_21525_()
                || this.isSettingUpSecond()
                || !source.m_6084_()
                || this.m_20280_(source) > STORM_COUNTER_RANGE_SQUARED
                || MobUtil.areAllies(this, source)) {
            return;
        }
        this.stormCounterTarget = source;
        int baseCooldown = this.isFullyEmpowered() ? STORM_COUNTER_COOLDOWN / 2 : STORM_COUNTER_COOLDOWN;
        this.stormCounterCooldown = baseCooldown;
        level.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20227_(0.6D), this.m_20189_(),
                12, 0.45D, 0.6D, 0.45D, 0.1D);
    }

    /** Strikes the remembered attacker once the counter wind-up has passed. */
    private void tickStormCounter() {
        // Example with a 48-tick cooldown: triggerAt is 38, so the strike comes on the tenth
        // countdown tick and the other 38 ticks only block re-arming. Every condition is checked
        // again at strike time, and a failed check drops the counter with no retry.
        int baseCooldown = this.isFullyEmpowered() ? STORM_COUNTER_COOLDOWN / 2 : STORM_COUNTER_COOLDOWN;
        int triggerAt = baseCooldown - STORM_COUNTER_WINDUP;
        if (this.stormCounterCooldown <= 0) {
            return;
        }
        --this.stormCounterCooldown;
        if (this.stormCounterCooldown != triggerAt) {
            return;
        }
        LivingEntity target = this.stormCounterTarget;
        this.stormCounterTarget = null;
        if (target == null || target.m_9236_() != this.m_9236_()
                || !target.m_6084_()
                || !this.m_6084_()
                || !this.isPowerEvolution()
                || this.m_21525_()
                || this.isSettingUpSecond()
                || this.m_20280_(target) > STORM_COUNTER_RANGE_SQUARED
                || !this.m_21574_().m_148306_(target)
                || MobUtil.areAllies(this, target)) {
            return;
        }
        // 10 damage normally, 16 in phase two; fully empowered raises these to 16 and 24.
        float counterDamage = this.isFullyEmpowered() ? (this.isSecondPhase() ? 24.0F : 16.0F)
                : (this.isSecondPhase() ? 16.0F : 10.0F);
        PowerUtil.penetratingStrike(target, counterDamage, this, true);
        this.applyStormMark(target);
    }

    /**
     * In power evolution on the server, reads go through defense.reconcileHealth, so callers may
     * see a value other than the stored one; readVanillaHealthRaw gives the stored value.
     */
    @Override
    public float m_21223_() {
        float raw = super.m_21223_();
        if (!this.m_9236_().f_46443_ && this.defense != null && this.isPowerEvolution()) {
            return this.defense.reconcileHealth(this, raw);
        }
        return raw;
    }

    /**
     * In power evolution on the server, writes defense has not authorized are passed through
     * defense.onExternalHealthWrite and stored by defense.writeAuthorizedHealth instead.
     */
    @Override
    public void m_21153_(float health) {
        if (!this.m_9236_().f_46443_ && this.defense != null && this.isPowerEvolution()) {
            if (this.defense.isHealthWriteAuthorized()) {
                super.m_21153_(health);
                return;
            }
            float filtered = this.defense.onExternalHealthWrite(this, health);
            this.defense.writeAuthorizedHealth(this, filtered);
            return;
        }
        super.m_21153_(health);
    }

    /**
     * In power evolution the boss never counts as dead in phase one or during setup; in phase two
     * it counts as dead at zero health. Once defense authorizes execution, the superclass decides.
     */
    @Override
    public boolean m_21224_() {
        if (!this.m_9236_().f_46443_ && this.defense != null && this.isPowerEvolution()) {
            if (this.defense.isExecutionAuthorized()) {
                return super.m_21224_();
            }
            if (this.isSecondPhase() && !this.isSettingUpSecond()) {
                return this.m_21223_() <= 0.0F;
            }
            return false;
        }
        return super.m_21224_();
    }

    /**
     * Both raw accessors go straight to the superclass, skipping the defense routing above.
     */
    void writeVanillaHealthRaw(float health) {
        super.m_21153_(health);
    }

    public float readVanillaHealthRaw() {
        return super.m_21223_();
    }

    /**
     * Puts the boss into second-phase setup and clears heal blocking, teleport state, harmful
     * marks and every effect whose type fails m_19486_.
     */
    void beginSecondPhaseSetup() {
        this.setSettingUpSecond(true);
        this.antiRegen = 0;
        this.antiRegenTotal = 0;
        this.toTeleportTime = 0;
        this.toTeleportPos = null;
        this.m_5810_();
        PowerMarkSystem.clearHarmfulMarks(this);
        // The effect keys are copied first because removing entries while iterating the live map
        // would throw a ConcurrentModificationException.
        List.copyOf(this.m_21221_().keySet()).stream().filter(effect -> !effect.m_19486_()).forEach(this::m_21195_);
    }

    /**
     * Adds health that was really lost to both bars, only under RIGHT_WEATHER and only for
     * positive amounts.
     */
    void recordRealizedLossToBars(float realizedLoss) {
        if (!this.isRightWeather() || realizedLoss <= 0.0F) {
            return;
        }
        this.powerSmallBarDamage += realizedLoss;
        this.powerBigBarDamage += realizedLoss;
    }

    /** Reduces repeated damage; the gauge recovers after a pause without hits. */
    float applyAdaptReduction(float damage) {
        if (damage <= 0.0F) {
            return damage;
        }
        // Example outside full empowerment and above 30% health: hits scale by 0.88, 0.76, 0.64,
        // then 0.55 for every later hit; after the 40-tick delay, 45 ticks of recovery bring 0.55
        // back to 1.0. Fully empowered floors are 0.35 and 0.25.
        boolean lowHealth = this.readVanillaHealthRaw() <= this.m_21233_() * 0.3F;
        float floor = (this.isFullyEmpowered() ? (lowHealth ? 0.25F : 0.35F)
                : (lowHealth ? ADAPT_FLOOR_LOW_HP : ADAPT_FLOOR));
        this.adaptGauge = Mth.m_14036_(this.adaptGauge - ADAPT_STEP, floor, 1.0F);
        this.lastDamagedTick = this.f_19797_;
        return damage * Mth.m_14036_(this.adaptGauge, 0.0F, 1.0F);
    }

    int getPowerSmallBarResetCount() {
        return this.powerSmallBarResetCount;
    }

    /**
     * Restarts the small bar from the given health.
     */
    void resetPowerBarAnchor(float currentHP) {
        this.powerSmallBarRememberedHP = currentHP;
        this.powerSmallBarDamage = 0.0F;
    }

    /**
     * 0.25 at or below a quarter of maximum health, else 0.38.
     */
    float awakenedSecondPhaseDamageMultiplier() {
        return this.m_21223_() <= this.m_21233_() * 0.25F
                ? AWAKENED_LOW_HEALTH_DAMAGE_MULTIPLIER
                : AWAKENED_SECOND_PHASE_DAMAGE_MULTIPLIER;
    }

    /**
     * Heals are dropped entirely while heal blocking runs, including the boss's own regeneration.
     */
    @Override
    public void m_5634_(float healAmount) {
        if (!this.isSmited()) {
            super.m_5634_(healAmount);
        }
    }

    /**
     * Authorizes with defense and removes directly, skipping the death animation and drops of the
     * normal death path.
     */
    @Override
    public void m_6074_() {
        if (this.defense != null) {
            this.defense.authorizeKill();
        }
        this.m_142687_(Entity.RemovalReason.KILLED);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * True from the tenth tick of bow charge; goals and the bow goal use it to stop moving or
     * casting just before a shot.
     */
    public boolean aboutToShoot() {
        return this.m_6117_() && this.m_21252_() >= 10;
    }

    /**
     * With a count of zero the particle call treats dx, dy, dz as a direction scaled by speed, so
     * particles fly outward on random headings from a point 0.3 above the given one.
     */
    public static void scatterBurst(ServerLevel level, RandomSource random, ParticleOptions particle, int amount, float speed,
                                    double x, double y, double z) {
        for (int i = 0; i < amount; ++i) {
            float speedScale = random.m_188501_() * 4.0F;
            float angle = random.m_188501_() * (float) Math.PI * 2.0F;
            double dx = Mth.m_14089_(angle) * speedScale;
            double dy = 0.01D + random.m_188500_() * 0.5D;
            double dz = Mth.m_14031_(angle) * speedScale;
            level.m_8767_(particle, x + dx * 0.1D, y + 0.3D, z + dz * 0.1D,
                    0, dx, dy, dz, speed);
        }
    }

    /**
     * A signed offset of magnitude 12 to 23; for example 12 + 7 = 19 with a negative sign gives
     * -19, so summons land in a ring away from the boss.
     */
    static int spreadOffset(RandomSource random) {
        return (12 + random.m_188503_(12)) * (random.m_188499_() ? -1 : 1);
    }

    /**
     * Marks the teleport as authorized for defense for exactly the length of the call and clears
     * it in finally, even if the teleport fails or throws.
     */
    private boolean authorizedRandomTeleport(double x, double y, double z) {
        if (this.defense != null) {
            this.defense.setTeleportAuthorized(true);
        }
        try {
            return this.m_20984_(x, y, z, false);
        } finally {
            if (this.defense != null) {
                this.defense.setTeleportAuthorized(false);
            }
        }
    }

    /**
     * Up to 128 random tries within 16 blocks horizontally, at the target's height or else the
     * boss's own; the first that succeeds runs teleportHits and resets the hit count. In power
     * evolution, failure falls back to fallbackSafeTeleport.
     */
    protected void teleport() {
        if (!this.m_9236_().m_5776_() && !this.m_21525_() && this.m_6084_()) {
            if (this.toTeleportPos != null || this.isSettingUpSecond() || this.isCasting()) {
                return;
            }
            this.prevX = this.m_20185_();
            this.prevY = this.m_20186_();
            this.prevZ = this.m_20189_();
            for (int i = 0; i < 128; i++) {
                double x = this.m_20185_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 32.0D;
                double y = this.m_5448_() != null ? this.m_5448_().m_20186_() : this.m_20186_();
                double z = this.m_20189_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 32.0D;
                if (this.authorizedRandomTeleport(x, y, z)) {
                    this.teleportHits();
                    this.resetHitTime();
                    return;
                }
            }
            if (this.isPowerEvolution()) {
                this.fallbackSafeTeleport(16.0D);
            }
        }
    }

    /**
     * Called from the power-evolution damage path; unlike teleport it ignores casting and a
     * pending position, tries 64 points within 14 blocks, and always ends in fallbackSafeTeleport
     * when none work.
     */
    void performEmergencyTeleport() {
        if (this.m_9236_().m_5776_() || this.m_21525_() || !this.m_6084_() || this.isSettingUpSecond()) {
            return;
        }
        this.prevX = this.m_20185_();
        this.prevY = this.m_20186_();
        this.prevZ = this.m_20189_();
        for (int i = 0; i < 64; i++) {
            double x = this.m_20185_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 28.0D;
            double y = this.m_5448_() != null ? this.m_5448_().m_20186_() : this.m_20186_();
            double z = this.m_20189_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 28.0D;
            if (this.authorizedRandomTeleport(x, y, z)) {
                this.teleportHits();
                this.resetHitTime();
                return;
            }
        }
        this.fallbackSafeTeleport(14.0D);
    }

    /**
     * Tries 24 points; a point counts when its block and the one above are air and the one below
     * is not, and the boss is placed at that block's center under the same authorization as
     * authorizedRandomTeleport.
     */
    private void fallbackSafeTeleport(double radius) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (int i = 0; i < 24; i++) {
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * radius * 2.0D;
            double y = this.m_5448_() != null ? this.m_5448_().m_20186_() : this.m_20186_();
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * radius * 2.0D;
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (level.m_8055_(pos).m_60795_()
                    && level.m_8055_(pos.m_7494_()).m_60795_()
                    && !level.m_8055_(pos.m_7495_()).m_60795_()) {
                if (this.defense != null) {
                    this.defense.setTeleportAuthorized(true);
                }
                try {
                    this.m_6021_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
                } finally {
                    if (this.defense != null) {
                        this.defense.setTeleportAuthorized(false);
                    }
                }
                this.teleportHits();
                this.resetHitTime();
                return;
            }
        }
    }

    /**
     * Escapes being stuck with a much wider search, 64 blocks horizontally and 32 vertically; it
     * plays the trail and sound but skips the mines in teleportHits.
     */
    protected void escapeTeleport() {
        if (!this.m_9236_().m_5776_() && !this.m_21525_() && this.m_6084_()) {
            if (this.isSettingUpSecond() || this.isCasting()) {
                return;
            }
            this.prevX = this.m_20185_();
            this.prevY = this.m_20186_();
            this.prevZ = this.m_20189_();
            for (int i = 0; i < 128; i++) {
                double x = this.m_20185_() + (this.m_217043_().m_188500_() - 0.5D) * 128.0D;
                double y = this.m_20186_() + (this.m_217043_().m_188500_() - 0.5D) * 64.0D;
                double z = this.m_20189_() + (this.m_217043_().m_188500_() - 0.5D) * 128.0D;
                if (this.authorizedRandomTeleport(x, y, z)) {
                    this.m_5810_();
                    this.stuckTime = 0;
                    this.m_9236_().m_7605_(this, (byte) 100);
                    if (!this.m_20067_()) {
                        this.m_9236_().m_6263_(null, this.prevX, this.prevY, this.prevZ, ModSounds.APOSTLE_TELEPORT.get(), this.m_5720_(), 1.0F, 1.0F);
                        this.m_5496_(ModSounds.APOSTLE_TELEPORT.get(), 1.0F, 1.0F);
                    }
                    this.resetHitTime();
                    return;
                }
            }
        }
    }

    /**
     * In phase two, drops bio mines where the boss stood: 3 at 75 health or more, 4 below 75, 5
     * below 50, 6 below 35, spread over 4 blocks or 6 when boosted. Event 100 tells clients to
     * draw the trail from the old position.
     */
    public void teleportHits() {
        this.m_5810_();
        this.stuckTime = 0;
        this.m_9236_().m_7605_(this, (byte) 100);
        if (this.isSecondPhase()) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                float hp = this.m_21223_();
                int mineLoops;
                if (hp < 35.0F) {
                    mineLoops = 6;
                } else if (hp < 50.0F) {
                    mineLoops = 5;
                } else if (hp < 75.0F) {
                    mineLoops = 4;
                } else {
                    mineLoops = 3;
                }
                for (int i = 0; i < mineLoops; i++) {
                    BioMine bioMine = this.isThePower()
                            ? new PowerBioMine(ModEntities.POWER_BIO_MINE.get(), serverLevel)
                            : new BioMine(ModEntityType.BIOMINE.get(), serverLevel);
                    double spread = this.isBoosted() ? 6.0D : 4.0D;
                    double newX = this.prevX + (this.f_19796_.m_188500_() - 0.5D) * spread;
                    double newZ = this.prevZ + (this.f_19796_.m_188500_() - 0.5D) * spread;
                    bioMine.m_6034_(newX, this.prevY, newZ);
                    bioMine.setOwner(this);
                    bioMine.setExtraDamage(3.0F);
                    bioMine.setExtraRadius(this.isBoosted() ? 3.0F : 1.0F);
                    bioMine.setExtraDuration(MathHelper.secondsToTicks(1));
                    serverLevel.m_7967_(bioMine);
                }
            }
        }
        if (!this.m_20067_()) {
            this.m_9236_().m_6263_(null, this.prevX, this.prevY, this.prevZ, ModSounds.APOSTLE_TELEPORT.get(), this.m_5720_(), 2.0F, 1.0F);
            this.m_5496_(ModSounds.APOSTLE_TELEPORT.get(), 2.0F, 1.0F);
        }
    }

    /**
     * Event 100 draws 128 particles spaced along the line from the previous position to the new
     * one; 101 and 102 set and clear monolith power on the client.
     */
    @Override
    public void m_7822_(byte id) {
        if (id == 100) {
            int i = 128;
            for (int j = 0; j < i; ++j) {
                double progress = (double) j / (double) (i - 1);
                float velocity = (this.f_19796_.m_188501_() - 0.5F) * 0.2F;
                double x = Mth.m_14139_(progress, this.prevX, this.m_20185_())
                        + (this.f_19796_.m_188500_() - 0.5D) * (double) this.m_20205_() * 2.0D;
                double y = Mth.m_14139_(progress, this.prevY, this.m_20186_())
                        + this.f_19796_.m_188500_() * (double) this.m_20206_();
                double z = Mth.m_14139_(progress, this.prevZ, this.m_20189_())
                        + (this.f_19796_.m_188500_() - 0.5D) * (double) this.m_20205_() * 2.0D;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z, (double) velocity, (double) velocity, (double) velocity);
            }
        } else if (id == 101) {
            this.setMonolithPower(true);
        } else if (id == 102) {
            this.setMonolithPower(false);
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    protected SoundEvent getCastingSoundEvent() {
        return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_CAST.get();
    }

    public void setSpellCycle(int spellCycle) {
        this.spellCycle = spellCycle;
    }

    public int getSpellCycle() {
        return this.spellCycle;
    }

    @Override
    protected boolean m_7341_(Entity entity) {
        return false;
    }

    /**
     * The small bar's threshold is smallBarCap and the big bar's a quarter of current health, each
     * at least 1, so the synced ratios never divide by zero.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.bossEvent != null) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
        if (!this.m_9236_().f_46443_) {
            float smallTarget = Math.max(1.0F, this.smallBarCap());
            float bigTarget = Math.max(1.0F, this.m_21223_() * 0.25F);
            this.f_19804_.m_135381_(POWER_SMALL_BAR, this.powerSmallBarDamage / smallTarget);
            this.f_19804_.m_135381_(POWER_BIG_BAR, this.powerBigBarDamage / bigTarget);
        }
    }

    @Nullable
    public Entity getLeader() {
        return null;
    }

    public void setLeader(@Nullable Entity leader) {
    }

    public boolean isBarterable() {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * Living tick order: invulnerability timers, defense and offense, weather effects, monoliths,
     * setup or movement checks, cooldowns, bars, spell cycle, targeting, cultist conversion and
     * phase-two hazards.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // Peaceful difficulty removes the boss, authorized first so the removal guard lets it
        // through.
        if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
            if (this.defense != null) {
                this.defense.setRemovalAuthorized(true);
            }
            this.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        if (this.moddedInvul > 0) {
            --this.moddedInvul;
        }
        if (this.obsidianInvul > 0) {
            --this.obsidianInvul;
        }
        this.applyBoostedArmor();
        // In power evolution the small-bar anchor is set once, then defense ticks before offense
        // each tick.
        if (!this.m_9236_().f_46443_ && this.isPowerEvolution()) {
            if (this.powerSmallBarRememberedHP < 0.0F) {
                this.powerSmallBarRememberedHP = this.m_21223_();
            }
            this.defense.tick(this);
            if (this.m_9236_() instanceof ServerLevel defenseServer) {
                this.offense.tick(defenseServer);
            }
        }
        // Under RIGHT_WEATHER two effects are reapplied whenever missing; with more than 10
        // letters, drawing the bow also electrifies, through PowerUtil under THE_POWER.
        if (this.isRightWeather()) {
            if (!this.m_21023_(GoetyEffects.SHIELDING.get())) {
                this.m_147207_(new MobEffectInstance(GoetyEffects.SHIELDING.get(), -1, 0, false, false), this);
            }
            if (!this.m_21023_(GoetyEffects.REPULSIVE.get())) {
                this.m_147207_(new MobEffectInstance(GoetyEffects.REPULSIVE.get(), -1, 1, false, false), this);
            }
            if (this.m_6117_() && this.getLitLetterCount() > 10) {
                if (this.isThePower()) {
                    this.powerElectrifiedTick();
                } else {
                    this.m_147207_(new MobEffectInstance(GoetyEffects.ELECTRIFIED.get(), 20, 0, false, false), this);
                }
            }
            // Letter 3 adds one point of armor once, through a fixed-UUID modifier; nothing here
            // removes it when the letter goes dark.
            if (this.isLetterLit(3)) {
                AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
                if (armor != null && !armor.m_22109_(POWER_W_ARMOR_MODIFIER)) {
                    armor.m_22125_(POWER_W_ARMOR_MODIFIER);
                }
            }
        }
        // Every owned obsidian monolith within 64 blocks refreshes obsidianInvul and monolith
        // power this tick. A monolith that fails m_142582_ toward the boss or is beyond 32 blocks
        // gets teleportTowards called on it.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            List<ObsidianMonolith> list = this.m_9236_().m_6443_(ObsidianMonolith.class,
                    this.m_20191_().m_82400_(64.0D), (owned) -> {
                        return owned.getTrueOwner() == this;
                    });
            int monolithCount = list.size();
            if (!list.isEmpty()) {
                this.obsidianInvul = 10;
                this.m_9236_().m_7605_(this, (byte) 101);
                for (ObsidianMonolith monolith : list) {
                    monolith.m_146915_(true);
                    if (!monolith.m_142582_(this) || monolith.m_20280_(this) > 1024.0D) {
                        monolith.teleportTowards(this);
                    }
                    // Per monolith, summons are tried every 160 ticks, 80 on normal and 40 on
                    // hard, with a 25% chance each time; a success makes 1..2 summons, 1..4 in
                    // phase two, split at random between three servant types.
                    int summonInterval = 160;
                    switch (this.m_9236_().m_46791_()) {
                        case NORMAL -> summonInterval = 80;
                        case HARD -> summonInterval = 40;
                    }
                    if ((this.m_5448_() != null) && f_19797_ % summonInterval == 0) {
                        if (this.m_9236_().m_213780_().m_188501_() <= 0.25F && !this.isSettingUpSecond()) {
                            int maxSummons = this.isSecondPhase() ? 4 : 2;
                            RandomSource randomSource = this.m_9236_().m_213780_();
                            for (int j = 0, count = randomSource.m_188503_(maxSummons) + 1; j < count; j++) {
                                Owned summon = null;
                                float summonType = randomSource.m_188501_();
                                if (summonType < 0.34F) {
                                    summon = ModEntityType.FROZEN_ZOMBIE_SERVANT.get().m_20615_(this.m_9236_());
                                    if (summon != null) {
                                        summon.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
                                    }
                                } else if (summonType < 0.67F) {
                                    summon = ModEntityType.DROWNED_SERVANT.get().m_20615_(this.m_9236_());
                                    if (summon != null) {
                                        summon.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
                                    }
                                } else {
                                    summon = ModEntityType.FRAYED_SERVANT.get().m_20615_(this.m_9236_());
                                    if (summon != null) {
                                        summon.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
                                    }
                                }
                                if (summon != null) {
                                    BlockPos blockPos = BlockFinder.SummonRadius(monolith.m_20183_(), summon, this.m_9236_());
                                    summon.m_20035_(blockPos, 0.0F, 0.0F);
                                    summon.setTrueOwner(this);
                                    summon.setLimitedLife(MobUtil.getSummonLifespan(this.m_9236_()));
                                    if (this.isThePower()) {
                                        summon.m_8061_(EquipmentSlot.LEGS,
                                                new ItemStack(ModItems.POWER_LEGGINGS.get()));
                                        summon.m_8061_(EquipmentSlot.OFFHAND,
                                                new ItemStack(ModItems.POWER_DAGGER.get()));
                                        summon.m_21409_(EquipmentSlot.LEGS, 0.0F);
                                        summon.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
                                        PowerUtil.enhanceSummon(summon);
                                    }
                                    SummonCircle summonCircle = new SummonCircle(this.m_9236_(), blockPos, summon,
                                            true, true, this);
                                    this.m_9236_().m_7967_(summonCircle);
                                }
                            }
                        }
                    }
                }
                // Mobs within 32 blocks that attack the boss, and a non-player mob target, are
                // turned onto the active monolith.
                ObsidianMonolith obsidianMonolith = this.getActiveMonolith();
                if (obsidianMonolith != null) {
                    for (Mob mob : this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(32.0D), attacker ->
                            attacker.m_5448_() == this && !(attacker.m_5448_() instanceof ObsidianMonolith))) {
                        mob.m_6710_(obsidianMonolith);
                    }
                    LivingEntity bossTarget = this.m_5448_();
                    if (bossTarget != null && !(bossTarget instanceof Player)
                            && bossTarget instanceof Mob mobTarget
                            && !(mobTarget.m_5448_() instanceof ObsidianMonolith)) {
                        mobTarget.m_6710_(obsidianMonolith);
                    }
                }
            } else {
                this.m_9236_().m_7605_(this, (byte) 102);
            }
            // In power evolution, losing the last monolith sets a 20-second cooldown, 15 when
            // fully empowered; otherwise any drop in the count sets one minute.
            if (this.isPowerEvolution()) {
                if (monolithCount == 0 && this.lastMonolithCount > 0) {
                    this.setMonolithCoolDown(MathHelper.secondsToTicks(this.isFullyEmpowered() ? 15 : 20));
                }
            } else if (monolithCount < this.lastMonolithCount) {
                this.setMonolithCoolDown(MathHelper.minutesToTicks(1));
            }
            this.lastMonolithCount = monolithCount;
        }
        // Client side: setup particles, then the indicator values shift into their previous-tick
        // copies before the new synced values are read.
        if (this.m_9236_().f_46443_) {
            if (this.isSettingUpSecond()) {
                for (int k = 0; k < 40; k++) {
                    double vx = this.f_19796_.m_188583_() * 0.2D;
                    double vy = this.f_19796_.m_188583_() * 0.2D;
                    double vz = this.f_19796_.m_188583_() * 0.2D;
                    this.m_9236_().m_7107_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), vx, vy, vz);
                }
            }
            this.oClientShootIndicatorProgress = this.clientShootIndicatorProgress;
            this.oClientShootIndicatorEnd = this.clientShootIndicatorEnd;
            this.clientShootIndicatorProgress = this.getShootIndicatorProgress();
            this.clientShootIndicatorEnd = new Vec3(this.getShootIndicatorEnd());
        }
        // Both speed modifiers are removed and re-added each tick, so they always follow the
        // current casting and weakened state.
        if (!this.m_9236_().f_46443_) {
            AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                if (speed.m_22109_(SPEED_MODIFIER_CASTING)) {
                    speed.m_22130_(SPEED_MODIFIER_CASTING);
                }
                if (this.isCasting() && !this.damnedStrafeCast && !this.isBoosted()) {
                    speed.m_22118_(SPEED_MODIFIER_CASTING);
                }
                if (speed.m_22109_(SPEED_MODIFIER_MONOLITH)) {
                    speed.m_22130_(SPEED_MODIFIER_MONOLITH);
                }
                if (this.monolithWeakened()) {
                    speed.m_22118_(SPEED_MODIFIER_MONOLITH);
                }
            }
            if (this.obsidianInvul > 0) {
                this.m_9236_().m_7605_(this, (byte) 101);
            } else {
                this.m_9236_().m_7605_(this, (byte) 102);
            }
            // The indicator points at the middle of the target, or falls back to the vector
            // m_20252_ gives when there is none.
            Vec3 indicatorEnd = this.m_20252_(1.0F);
            if (this.m_5448_() != null) {
                indicatorEnd = new Vec3(this.m_5448_().m_20185_(),
                        this.m_5448_().m_20227_(0.5D),
                        this.m_5448_().m_20189_());
            }
            this.setShootIndicatorEnd(indicatorEnd.m_252839_());
            // Progress runs 0..1 over charge ticks 10..20, so 15 ticks gives 0.5; the flash
            // particle is sent once, at tick 10.
            if (this.m_6117_() && this.m_21252_() >= 10 && this.m_21252_() <= 20) {
                this.setShootIndicatorProgress((this.m_21252_() - 10.0F) / 10.0F);
                if (this.m_21252_() == 10 && this.m_9236_() instanceof ServerLevel serverLevel) {
                    ColorUtil colorUtil = new ColorUtil(5227511);
                    serverLevel.m_8767_(new ShootIndicatorParticleOption(this.m_19879_()),
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            0, colorUtil.red, colorUtil.green, colorUtil.blue, 1.0D);
                }
            } else {
                this.setShootIndicatorProgress(-1.0F);
            }
        }
        // During setup, timers are cleared and nearby non-allies pushed off; outside power
        // evolution the boss heals 1/64 of maximum health every 5 ticks, so with 697 maximum
        // health going from half to full takes 32 heals, about 160 ticks. Setup ends when health
        // is full.
        if (this.isSettingUpSecond()) {
            this.antiRegen = 0;
            this.antiRegenTotal = 0;
            this.toTeleportTime = 0;
            this.toTeleportPos = null;
            this.m_5810_();
            if (!this.isPowerEvolution() && this.f_19797_ % 5 == 0) {
                this.m_5634_(0.015625F * this.m_21233_());
            }
            for (Entity entity : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0D), ALIVE)) {
                if (!MobUtil.areAllies(this, entity)) {
                    this.barrier(entity, this);
                }
            }
            if (!this.m_9236_().f_46443_) {
                this.resetHitTime();
                this.resetCoolDown();
                this.setSpellCycle(0);
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    ServerParticleUtil.windParticle(serverLevel,
                            new ColorUtil(ChatFormatting.WHITE), 2.0F, 1.5F, this.m_19879_(), this.m_20182_());
                    ServerParticleUtil.windParticle(serverLevel,
                            new ColorUtil(ChatFormatting.WHITE), 4.0F, 0.5F, this.m_19879_(), this.m_20182_());
                }
            }
            if (this.m_21223_() >= this.m_21233_()) {
                if (!this.m_9236_().f_46443_) {
                    ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                    scatterBurst(serverLevel, this.f_19796_,
                            ParticleTypes.f_175830_, 60, 0.25F,
                            this.m_20185_(), this.m_20186_(), this.m_20189_());
                    // The small-bar anchor restarts at full health as phase two begins.
                    if (this.isPowerEvolution()) {
                        this.resetPowerBarAnchor(this.m_21233_());
                    }
                }
                this.setSettingUpSecond(false);
                this.setSecondPhase(true);
            }
        } else {
            if (this.f_19797_ % 10 == 0) {
                this.prevVecPos = this.m_20182_();
            }
            // Pending teleport state never survives more than one tick outside setup.
            if (this.toTeleportPos != null) {
                this.toTeleportPos = null;
            } else if (this.toTeleportTime > 0) {
                this.toTeleportTime = 0;
            }
            if (this.m_5448_() != null && !this.isCasting() && this.toTeleportPos == null) {
                // Count up while stuck in a wall or barely moving, escape after 100 ticks.
                if (!this.m_5830_() && (this.prevVecPos == null || !(this.prevVecPos.m_82554_(this.m_20182_()) <= 0.1D))) {
                    if (this.stuckTime > 0) {
                        this.stuckTime--;
                    }
                } else {
                    this.stuckTime++;
                }
                if (this.stuckTime >= 100) {
                    this.escapeTeleport();
                    this.stuckTime = 0;
                }
            } else {
                this.stuckTime = 0;
            }
        }
        LivingEntity target = this.m_5448_();
        // Every 10 ticks in power evolution the primary-target logic may change the target used
        // for the rest of this tick.
        if (!this.m_9236_().f_46443_ && this.isPowerEvolution() && this.f_19797_ % 10 == 0) {
            target = this.reacquirePrimaryTarget(target);
        }
        // Re-equips a plain bow whenever the main hand is empty and the boss is alive.
        if (this.m_21205_().m_41619_() && this.m_6084_()) {
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        }
        if (this.isSmited()) {
            --this.antiRegen;
        }
        if (this.getTornadoCoolDown() > 0) {
            --this.tornadoCoolDown;
        }
        if (this.getSummonCoolDown() > 0) {
            --this.summonCoolDown;
        }
        if (this.getMonolithCoolDown() > 0) {
            --this.monolithCoolDown;
        }
        if (this.getDamnedCoolDown() > 0) {
            --this.damnedCoolDown;
        }
        if (this.abyssSentinelCoolDown > 0) {
            --this.abyssSentinelCoolDown;
        }
        if (this.shockCycloneCoolDown > 0) {
            --this.shockCycloneCoolDown;
        }
        if (this.powerProjectileCool > 0) {
            --this.powerProjectileCool;
        }
        if (!this.m_9236_().f_46443_ && this.stormCounterCooldown > 0) {
            this.tickStormCounter();
        }
        if (this.stormMarkCooldown > 0) {
            --this.stormMarkCooldown;
        }
        if (this.witherDamageCooldown > 0) {
            --this.witherDamageCooldown;
        }
        // Under THE_POWER the damage window clears every 40 ticks; otherwise it is kept empty.
        if (this.isThePower()) {
            if (--this.powerWindowTimer <= 0) {
                this.powerWindowTimer = 40;
                this.powerWindowDamage = 0.0F;
            }
        } else {
            this.powerWindowDamage = 0.0F;
            this.powerWindowTimer = 40;
        }
        // Adapt recovery starts only after more than ADAPT_RECOVER_DELAY ticks without a reduced
        // hit.
        if (this.adaptGauge < 1.0F && this.f_19797_ - this.lastDamagedTick > ADAPT_RECOVER_DELAY) {
            this.adaptGauge = Math.min(1.0F, this.adaptGauge + ADAPT_RECOVER_RATE);
        }
        // Under THE_POWER, once a second, maximum health is put back to 697 if it differs, health
        // is rescaled to the same fraction and then raised by 5; 250 of 500 becomes 348.5, then
        // 353.5. These writes go through the overridden setter.
        if (!this.m_9236_().f_46443_ && this.isThePower() && this.f_19797_ % 20 == 0) {
            AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
            if (hp != null && hp.m_22115_() != (double) RIGHT_WEATHER_HEALTH) {
                float oldMax = (float) hp.m_22115_();
                hp.m_22100_((double) RIGHT_WEATHER_HEALTH);
                if (oldMax > 0.0F) {
                    float newHealth = (this.m_21223_() / oldMax) * RIGHT_WEATHER_HEALTH;
                    this.m_21153_(Math.min(newHealth, (float) RIGHT_WEATHER_HEALTH));
                }
                this.m_21153_(Math.min(this.m_21223_() + 5.0F, this.m_21233_()));
            }
        }
        // Standing within 2 plus the radius of an owned acid pool heals 1 health per second, from
        // one pool at most.
        if (!this.m_9236_().f_46443_ && this.isThePower()) {
            if (this.f_19797_ % 20 == 0 && this.m_6084_()) {
                for (AcidPool pool : this.m_9236_().m_6443_(AcidPool.class,
                        this.m_20191_().m_82400_(8.0D),
                        trap -> TrapCompat.getOwner(trap) == this)) {
                    double reach = 2.0D + pool.radius();
                    if (this.m_20280_(pool) <= reach * reach) {
                        this.m_21153_(Math.min(this.m_21223_() + 1.0F, this.m_21233_()));
                        break;
                    }
                }
            }
        }
        // The thunderstorm fires when the big bar reaches a quarter of current health; the bar
        // only clears if the cast found a target.
        if (!this.m_9236_().f_46443_ && this.isThePower() && this.isRightWeather()) {
            if (this.powerBigBarDamage >= this.m_21223_() * 0.25F) {
                if (this.castPowerThunderstorm()) {
                    this.powerBigBarDamage = 0.0F;
                }
            }
            // Every 80 ticks the small bar resets and its overflow count is judged: two or more
            // overflows grant 140 ticks of regeneration, three or more drop the 15-health floor
            // for 80 ticks.
            if (--this.powerSmallBarTimer <= 0) {
                this.powerSmallBarTimer = 80;
                if (this.powerSmallBarResetCount > 1) {
                    this.powerSmallBarRegenTicks = 140;
                }
                if (this.powerSmallBarResetCount > 2) {
                    this.powerLowThresholdTimer = 80;
                }
                this.powerSmallBarResetCount = 0;
                this.powerSmallBarRememberedHP = this.m_21223_();
                this.powerSmallBarDamage = 0.0F;
            }
            // Overflowing the small bar undoes the health lost since the anchor. Example: anchor
            // 600, health 565, cap max(28.25, 15) = 28.25; once the bar holds 28.25, health
            // returns to 600.
            if (this.powerSmallBarDamage >= this.smallBarCap()) {
                float hpDiff = this.powerSmallBarRememberedHP - this.m_21223_();
                this.powerSmallBarDamage = 0.0F;
                this.powerSmallBarResetCount++;
                if (hpDiff > 0.0F && this.powerSmallBarRememberedHP > 0.0F && this.m_6084_()) {
                    this.m_21153_(Math.min(this.powerSmallBarRememberedHP, this.m_21233_()));
                }
            }
            // 140 ticks give 7 heals of 1 health.
            if (this.powerSmallBarRegenTicks > 0) {
                this.powerSmallBarRegenTicks--;
                if (this.m_6084_() && this.powerSmallBarRegenTicks % 20 == 0) {
                    this.m_21153_(Math.min(this.m_21223_() + 1.0F, this.m_21233_()));
                }
            }
            if (this.powerLowThresholdTimer > 0) {
                this.powerLowThresholdTimer--;
            }
        }
        // When boosted and not smited, heals 1 every 400 ticks, 200 in phase two, plus 1 every 80
        // (40 in phase two) while obsidian invulnerability runs.
        if (!this.isSmited() && this.isBoosted()) {
            int healthCooldown = this.isSecondPhase() ? 200 : 400;
            if (this.f_19797_ % healthCooldown == 0 && this.m_21223_() < this.m_21233_()) {
                this.m_5634_(1.0F);
            }
            if (this.obsidianInvul > 0) {
                healthCooldown = this.isSecondPhase() ? 40 : 80;
                if (this.f_19797_ % healthCooldown == 0 && this.m_21223_() < this.m_21233_()) {
                    this.m_5634_(1.0F);
                }
            }
        }
        // coolDown rises until the limit; at the limit the cycle is chosen every tick, from
        // offense in phase two of power evolution, 1 in phase two while damned are on cooldown,
        // else 0. Cycle 1 is then swapped for 2 or 3.
        if (!this.m_9236_().f_46443_) {
            if (this.getCoolDown() < this.coolDownLimit()) {
                ++this.coolDown;
            } else {
                if (this.isPowerEvolution() && this.isSecondPhase()) {
                    int liveDamned = this.m_9236_().m_45976_(ShockDamned.class,
                            this.m_20191_().m_82400_(64.0D)).size();
                    this.setSpellCycle(this.offense.nextSpellCycleForPhase2(
                            this.damnedCoolDown, liveDamned, this.isBoosted() ? 2 : 1));
                } else if (this.isSecondPhase() && this.getDamnedCoolDown() > 0) {
                    this.setSpellCycle(1);
                } else {
                    this.setSpellCycle(0);
                }
            }
            if (this.getSpellCycle() == 1) {
                this.setSpellCycle(this.m_9236_().m_213780_().m_188499_() ? 2 : 3);
            }
        }
        // Without a target the boss takes each non-allied player within 256 blocks in turn, so the
        // last one in the list wins; mobs targeting the boss are taken only if no player was.
        if (target == null) {
            if (this.getHitTimes() > 0) {
                this.resetHitTime();
            }
            for (Player player : this.m_9236_().m_6443_(Player.class,
                    this.m_20191_().m_82400_(256.0D), EntitySelector.f_20406_)) {
                if (!MobUtil.areAllies(this, player)) {
                    this.m_6710_(player);
                }
            }
            for (Mob mob : this.m_9236_().m_6443_(Mob.class,
                    this.m_20191_().m_82400_(m_21133_(Attributes.f_22277_)), EntitySelector.f_20403_)) {
                if ((mob.m_5448_() == this) && (this.m_5448_() == null)) {
                    this.m_6710_(mob);
                }
            }
        } else {
            // Teleports toward a target more than 32 blocks away, or one that fails the m_148306_
            // check while m_20096_ holds, except during setup.
            if ((this.m_20280_(target) > 1024.0D)
                    || (!this.m_21574_().m_148306_(target)
                    && target.m_20096_()
                    && !this.isSettingUpSecond())) {
                this.teleportTowards(target);
            }
        }
        // Every 5 ticks, each dead cultist within 32 blocks is replaced once by a 300-tick shock
        // damned aimed at the current target.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            List<Cultist> list = this.m_9236_().m_6443_(Cultist.class, this.m_20191_().m_82400_(32.0D),
                    cultist -> ((cultist != this) && (!cultist.m_6084_())));
            for (Cultist deadCultist : list) {
                if (this.convertedCultists.add(deadCultist.m_20148_())) {
                    ShockDamned shockDamned = this.isThePower()
                            ? new PowerShockDamned(ModEntities.POWER_SHOCK_DAMNED.get(), this.m_9236_())
                            : new ShockDamned(ModEntities.SHOCK_DAMNED.get(), this.m_9236_());
                    shockDamned.m_146884_(deadCultist.m_20182_());
                    shockDamned.setTrueOwner(this);
                    shockDamned.setLimitedLife(300);
                    shockDamned.m_6710_(this.m_5448_());
                    this.m_9236_().m_7967_(shockDamned);
                }
            }
        }
        // Once a second, living things within 32 blocks matched by the filter take 1 damage,
        // except cultists and the boss's own summons.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 20 == 0) {
            List<LivingEntity> living = this.m_9236_().m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(32.0D), Entity::m_20069_);
            for (LivingEntity submerged : living) {
                if (!(submerged instanceof Cultist)
                        && !(submerged instanceof IOwned owned && owned.getTrueOwner() == this)) {
                    submerged.m_6469_(submerged.m_269291_().m_269548_(), 1.0F);
                }
            }
        }
        // Every 10 ticks in phase two, scans up to 64 blocks above the boss; if the scan ends more
        // than 32 blocks up, whether on a block or at the limit, a wind soul bolt falls from
        // there.
        if (this.isSecondPhase() && this.f_19797_ % 10 == 0) {
            if (!this.m_21224_() && !this.m_9236_().f_46443_) {
                BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos(this.m_20208_(0.2D), this.m_20186_(), this.m_20262_(0.2D));
                while (mutableBlockPos.m_123342_() < this.m_20186_() + 64.0D && !this.m_9236_().m_8055_(mutableBlockPos).m_60804_(this.m_9236_(), mutableBlockPos)) {
                    mutableBlockPos.m_122173_(Direction.UP);
                }
                if (mutableBlockPos.m_123342_() > this.m_20186_() + 32.0D) {
                    WindSoulBolt soulBolt = new WindSoulBolt(mutableBlockPos.m_123341_(), mutableBlockPos.m_123342_(), mutableBlockPos.m_123343_(),
                            (this.f_19796_.m_188500_() - 0.5D) * 2.0D, -2.0D, (this.f_19796_.m_188500_() - 0.5D) * 2.0D,
                            (ServerLevel) this.m_9236_());
                    soulBolt.setExtraDamage(8.0F);
                    this.m_9236_().m_7967_(soulBolt);
                }
            }
        }
        // Traps drop on the target's floor when the tick count divides by a freshly rolled
        // interval: 100..500 ticks, times 0.444 when boosted, halved under THE_POWER; a roll of
        // 300 becomes 133, then 66.
        if (this.isSecondPhase() && target != null) {
            if (!this.m_9236_().f_46443_ && !this.isSettingUpSecond()) {
                int trapInterval = 100 * (this.f_19796_.m_188503_(5) + 1);
                if (this.isBoosted()) {
                    trapInterval = (int) (trapInterval * 0.444D);
                }
                if (this.isThePower()) {
                    trapInterval = Math.max(1, trapInterval / 2);
                }
                if (this.f_19797_ % Math.max(1, trapInterval) == 0) {
                    BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    while (mutableBlockPos.m_123342_() > this.m_9236_().m_141937_() && !this.m_9236_().m_8055_(mutableBlockPos).m_280555_()) {
                        mutableBlockPos.m_122173_(Direction.DOWN);
                    }
                    AbstractTrap trap = this.isThePower()
                            ? new PowerLightningTrap(this.m_9236_(), mutableBlockPos.m_123341_(), mutableBlockPos.m_123342_() + 1, mutableBlockPos.m_123343_())
                            : new LightningTrap(this.m_9236_(), mutableBlockPos.m_123341_(), mutableBlockPos.m_123342_() + 1, mutableBlockPos.m_123343_());
                    trap.setOwner(this);
                    trap.setDuration(15);
                    this.m_9236_().m_7967_(trap);
                }
            }
        }
        // While boosted, the target's lightning mark is refreshed every tick for 100 ticks.
        if (this.isBoosted() && target != null) {
            target.m_7292_(new MobEffectInstance(ModEffects.LIGHTNING_MARK.get(), 100, 0, false, false, true));
        }
        if (this.m_20069_() || this.m_20077_() || this.m_5830_()) {
            this.teleport();
        }
    }

    /**
     * Push strength falls with distance: 2·dx/d² is 2/d along the unit direction, so 2 at one
     * block and 1 at two; the 0.001 floor avoids division by zero at the center.
     */
    public void barrier(Entity entity, LivingEntity caster) {
        double dx = entity.m_20185_() - caster.m_20185_();
        double dz = entity.m_20189_() - caster.m_20189_();
        double distanceSqr = Math.max(dx * dx + dz * dz, 0.001D);
        MobUtil.forcePush(entity, 2.0D * dx / distanceSqr, 0.1D, 2.0D * dz / distanceSqr);
    }

    /**
     * Aims 16 blocks from the boss toward the target with up to 4 blocks of horizontal and 8 of
     * vertical jitter, and needs the target to see the landing block.
     */
    public void teleportTowards(Entity target) {
        if (!this.m_9236_().m_5776_() && !this.m_21525_() && this.m_6084_()) {
            if (this.isSettingUpSecond()) {
                return;
            }
            this.prevX = this.m_20185_();
            this.prevY = this.m_20186_();
            this.prevZ = this.m_20189_();
            for (int i = 0; i < 128; i++) {
                Vec3 away = new Vec3(this.m_20185_() - target.m_20185_(), this.m_20227_(0.5D) - target.m_20188_(), this.m_20189_() - target.m_20189_()).m_82541_();
                double x = this.m_20185_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 8.0D - away.f_82479_ * 16.0D;
                double y = this.m_20186_() + (double) (this.m_9236_().m_213780_().m_188503_(16) - 8) - away.f_82480_ * 16.0D;
                double z = this.m_20189_() + (this.m_9236_().m_213780_().m_188500_() - 0.5D) * 8.0D - away.f_82481_ * 16.0D;
                if (BlockFinder.canSeeBlock(target, BlockPos.m_274561_(x, y, z)) && this.authorizedRandomTeleport(x, y, z)) {
                    this.teleportHits();
                    return;
                }
            }
        }
    }

    /** Keeps focus on a strong non-player target and punishes it for healing or long fights. */
    @Nullable
    private LivingEntity reacquirePrimaryTarget(@Nullable LivingEntity current) {
        // Players clear the held target. A held mob is dropped when dead, in another level, past
        // 96 blocks or allied; a replacement needs at least 48 maximum health. Time accrues within
        // 48 blocks, healing of 3 within 32 brings a storm mark, and the boss switches to the held
        // mob within 64 blocks unless offense.isSupportPurging() is true.
        if (current instanceof Player) {
            this.primaryTarget = null;
            return current;
        }
        Mob candidate = this.primaryTarget;
        if (candidate == null || !candidate.m_6084_() || candidate.m_9236_() != this.m_9236_()
                || this.m_20280_(candidate) > 9216.0D || MobUtil.areAllies(this, candidate)) {
            this.primaryTarget = null;
            if (current instanceof Mob mob) {
                this.primaryTarget = (mob.m_6084_() && mob.m_21233_() >= 48.0F) ? mob : null;
            }
            this.primaryTargetHealth = this.primaryTarget != null ? this.primaryTarget.m_21223_() : 0.0F;
            this.primaryTargetHealing = 0.0F;
            this.primaryTargetTicks = 0;
            return current;
        }
        double distanceSqr = this.m_20280_(candidate);
        if (distanceSqr <= 2304.0D) {
            this.primaryTargetTicks += 10;
        }
        float health = candidate.m_21223_();
        // Healing adds up while the mob's health rises and wears off as it falls, kept within
        // 0..3; +2 then +2 reaches the cap of 3.
        this.primaryTargetHealing = Mth.m_14036_(
                this.primaryTargetHealing + health - this.primaryTargetHealth, 0.0F, 3.0F);
        this.primaryTargetHealth = health;
        if (this.primaryTargetHealing >= 3.0F
                && this.stormMarkCooldown == 0
                && distanceSqr <= 1024.0D
                && this.m_21574_().m_148306_(candidate)) {
            this.applyStormMark(candidate);
            this.primaryTargetHealing = 0.0F;
        }
        if (this.primaryTargetTicks >= PROLONGED_BATTLE_TICKS
                && this.primaryTargetTicks % PROLONGED_BATTLE_STRIKE_INTERVAL == 0
                && distanceSqr <= 1024.0D
                && !this.isSettingUpSecond()
                && this.m_21574_().m_148306_(candidate)) {
            Vec3 pos = Vec3.m_82539_(candidate.m_20183_());
            PowerLightningTrap trap = new PowerLightningTrap(this.m_9236_(), pos.f_82479_, pos.f_82480_, pos.f_82481_);
            trap.setOwner(this);
            trap.setDuration(16);
            MobUtil.moveDownToGround(trap);
            this.m_9236_().m_7967_(trap);
        }
        if (!this.offense.isSupportPurging()
                && current != candidate
                && distanceSqr <= 4096.0D
                && this.m_21574_().m_148306_(candidate)) {
            this.m_6710_(candidate);
            return this.m_5448_();
        }
        return current;
    }

    /**
     * Marks for 200 ticks with a 60-tick cooldown in power evolution, 60 and 140 otherwise; fully
     * empowered bosses also apply erosion.
     */
    void applyStormMark(LivingEntity target) {
        if (this.stormMarkCooldown != 0 || !this.m_6084_() || !PowerUtil.canAffect(target)
                || MobUtil.areAllies(this, target)) {
            return;
        }
        int duration = this.isPowerEvolution() ? 200 : STORM_MARK_DURATION;
        PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, duration, this);
        if (this.isFullyEmpowered()) {
            PowerMarkSystem.applyErosion(target, 1, 200, this);
        }
        this.stormMarkCooldown = this.isPowerEvolution() ? 60 : STORM_MARK_COOLDOWN;
    }

    /**
     * Falls back to the current target when the given one is gone, and stops navigation if neither
     * is alive. Power evolution fires StormBallistics' volley; the rest builds one arrow.
     */
    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        if (target == null || !target.m_6084_()) {
            LivingEntity fresh = this.m_5448_();
            if (fresh == null || !fresh.m_6084_()) {
                this.m_21573_().m_26573_();
                return;
            }
            target = fresh;
        }
        if (this.isPowerEvolution()) {
            StormBallistics.fireEmpoweredVolley(this, target, velocity);
            return;
        }
        ItemStack arrowStack = this.m_6298_(this.m_21120_(ProjectileUtil.getWeaponHoldingHand(this, b -> b instanceof BowItem)));
        // The power arrow is used under THE_POWER only in phase two or when boosted; damage scales
        // bow velocity by the configured bow damage.
        boolean usePower = this.isThePower() && (this.isSecondPhase() || this.isBoosted());
        float letterMult = this.letterArrowDamageMult();
        StormArrow arrow = usePower
                ? new PowerStormArrow(this.m_9236_(), this)
                : this.getArrow(arrowStack, velocity * AttributesConfig.ApostleBowDamage.get().intValue() * letterMult);
        if (arrow instanceof PowerStormArrow powerArrow) {
            powerArrow.m_36878_(arrowStack);
            powerArrow.m_36745_(this, velocity * AttributesConfig.ApostleBowDamage.get().intValue() * letterMult);
        }
        if (this.m_21205_().m_41720_() instanceof BowItem) {
            arrow = (StormArrow) ((BowItem) this.m_21205_().m_41720_()).customArrow(arrow);
        }
        ObsidianMonolith monolith = this.getActiveMonolith();
        if (monolith != null) {
            arrow.m_5602_(monolith);
        }
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.5D) - this.m_20227_(0.5D);
        double dz = target.m_20189_() - this.m_20189_();
        float arrowSpeed = this.isBoosted() ? 3.2F : 2.4F;
        float inaccuracy = 1.0F;
        // powerLevel counts +1 when boosted, +1 in phase two, and under RIGHT_WEATHER one per
        // fifth of health lost, 0..4; 45% health adds floor(2.75) = 2.
        arrow.powerLevel = 0;
        arrow.longCharge = true;
        if (this.isBoosted() && MobsConfig.ApostleCritArrows.get()) {
            arrow.m_36762_(true);
        }
        if (this.isBoosted()) {
            arrow.powerLevel++;
        }
        if (this.isSecondPhase()) {
            arrow.durationTicks = 1;
            arrow.powerLevel++;
        }
        if (this.monsoonArrowReady) {
            this.monsoonArrowReady = false;
            arrow.awakened = true;
        }
        if (this.isRightWeather()) {
            int letters = this.getLitLetterCount();
            arrow.applyBossEmpowerment(letters, this.m_217043_());
            if (this.isThePower()) {
                arrow.powerEvolution = true;
                arrow.letterDamageMult = letterMult;
            }
            arrowSpeed *= StormArrow.velocityMultiplier(letters);
            inaccuracy = Math.max(0.0F, inaccuracy - StormArrow.inaccuracyReduction(letters));
            float hpRatio = this.m_21233_() > 0.0F ? (this.m_21223_() / this.m_21233_()) : 0.0F;
            int fifthsLost = Mth.m_14045_((int) Math.floor((1.0F - hpRatio) * 5.0F), 0, 4);
            arrow.powerLevel += fifthsLost;
        }
        if (this.isPowerEvolution() && this.m_20280_(target) > 64.0D) {
            Vec3 estimatedAim = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                    .m_82546_(arrow.m_20182_());
            double travelTicks = Math.min(12.0D, estimatedAim.m_82553_() / arrowSpeed);
            Vec3 velocityVector = target.m_20184_();
            double leadSteps = Math.min(travelTicks * 0.65D, 6.0D);
            dx = estimatedAim.f_82479_ + Mth.m_14008_(velocityVector.f_82479_ * leadSteps, -2.0D, 2.0D);
            dy = estimatedAim.f_82480_ + 0.025D * travelTicks * travelTicks;
            dz = estimatedAim.f_82481_ + Mth.m_14008_(velocityVector.f_82481_ * leadSteps, -2.0D, 2.0D);
        }
        arrow.m_6686_(dx, dy, dz, arrowSpeed, inaccuracy);
        this.m_5496_(ModSounds.APOSTLE_SHOOT.get(), 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    public StormArrow getArrow(ItemStack itemStack, float damageFactor) {
        StormArrow arrow = new StormArrow(this.m_9236_(), this);
        arrow.m_36878_(itemStack);
        arrow.m_36745_(this, damageFactor);
        return arrow;
    }

    public boolean m_5886_(ProjectileWeaponItem item) {
        return item instanceof BowItem;
    }

    /**
     * Falls back to a plain arrow item when no matching projectile is found, and returns empty for
     * non-ranged weapons.
     */
    public ItemStack m_6298_(ItemStack weaponStack) {
        if (weaponStack.m_41720_() instanceof ProjectileWeaponItem) {
            Predicate<ItemStack> predicate = ((ProjectileWeaponItem) weaponStack.m_41720_()).m_6442_();
            ItemStack projectile = ProjectileWeaponItem.m_43010_(this, predicate);
            return projectile.m_41619_() ? new ItemStack(Items.f_42412_) : projectile;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Uses the cached monolith while it lives and is owned; otherwise takes the first found within
     * 64 blocks and caches its UUID.
     */
    @Nullable
    private ObsidianMonolith getActiveMonolith() {
        if (this.fixedMonolithId != null) {
            Entity fixed = ((ServerLevel) this.m_9236_()).m_8791_(this.fixedMonolithId);
            if (fixed instanceof ObsidianMonolith monolith && monolith.m_6084_()
                    && monolith.getTrueOwner() == this) {
                return monolith;
            }
        }
        List<ObsidianMonolith> list = this.m_9236_().m_6443_(ObsidianMonolith.class,
                this.m_20191_().m_82400_(64.0D), candidate -> {
                    return candidate.getTrueOwner() == this && candidate.m_6084_();
                });
        if (!list.isEmpty()) {
            this.fixedMonolithId = list.get(0).m_20148_();
            return list.get(0);
        }
        this.fixedMonolithId = null;
        return null;
    }

    /**
     * 25% plus 8% per speed letter, up to 65% at five.
     */
    public boolean teleportChance() {
        float chance = 0.25F;
        if (this.isRightWeather()) {
            chance += 0.08F * this.getLitSpeedCount();
        }
        return this.m_9236_().m_213780_().m_188501_() <= chance;
    }

    /**
     * coolDown a spell needs: 40 in phase one, 20 in phase two, 12 in phase two at a quarter of
     * maximum health or less.
     */
    public int spellStart() {
        return this.isSecondPhase() && (this.m_21223_() <= this.m_21233_() / 4.0F) ? 12
                : this.isSecondPhase() ? 20 : 40;
    }

    /**
     * 50, 25 or 20 by the same phases, minus the speed letters, at least 1, then passed to offense
     * when present; 25 with 3 speed letters gives 22 before offense.
     */
    public int coolDownLimit() {
        int limit = this.isSecondPhase() && (this.m_21223_() <= this.m_21233_() / 4.0F) ? 20
                : this.isSecondPhase() ? 25 : 50;
        int result = Math.max(1, limit - this.getLitSpeedCount());
        return this.offense != null ? this.offense.adjustedCoolDownLimit(result) : result;
    }

    /**
     * Run after most spells: may teleport, then restarts the cooldown and the cycle at 0.
     */
    public void postSpellCast() {
        if (this.teleportChance()) {
            this.teleport();
        }
        this.resetCoolDown();
        this.setSpellCycle(0);
    }

    /**
     * THE_POWER adds 10 potency to the given stats in place and returns the same object.
     */
    public SpellStat powerPotency(SpellStat spellStat) {
        if (this.isThePower()) {
            spellStat.setPotency(spellStat.getPotency() + 10);
        }
        return spellStat;
    }

    /**
     * Both mode flags together; most defense and offense routing keys on this.
     */
    public boolean isPowerEvolution() {
        return this.isThePower() && this.isRightWeather();
    }

    public boolean isFullyEmpowered() {
        return this.isPowerEvolution() && this.isBoosted();
    }

    public boolean isLetterLit(int letter) {
        return this.isPowerEvolution() && this.getLitLetterCount() >= letter;
    }

    private static final UUID POWER_W_ARMOR_UUID = UUID.fromString("3d94c2b7-8a51-4f26-b0e8-6c1f57ab90d2");
    private static final AttributeModifier POWER_W_ARMOR_MODIFIER = new AttributeModifier(POWER_W_ARMOR_UUID, "Letter W armor", 1.0D, AttributeModifier.Operation.ADDITION);

    /**
     * +0.20 at 5 letters, +0.15 at 6, +0.25 at 7, so 1.6 from 7 letters on; 1.0 outside power
     * evolution.
     */
    public float letterArrowDamageMult() {
        if (!this.isPowerEvolution()) {
            return 1.0F;
        }
        int lit = this.getLitLetterCount();
        float mult = 1.0F;
        if (lit >= 5) mult += 0.20F;
        if (lit >= 6) mult += 0.15F;
        if (lit >= 7) mult += 0.25F;
        return mult;
    }

    float letterCapReduction(float cap) {
        if (this.isLetterLit(4)) {
            cap = Math.max(1.0F, cap - 1.0F);
        }
        return cap;
    }

    private void powerElectrifiedTick() {
        PowerUtil.electrifiedZapTick(this);
    }

    /**
     * 5% of current health, at least 15 unless the low-threshold timer runs; 200 health gives 15,
     * 600 gives 30.
     */
    private float smallBarCap() {
        float base = this.m_21223_() * 0.05F;
        return this.powerLowThresholdTimer > 0 ? base : Math.max(base, 15.0F);
    }

    /**
     * Target order: current target, offense's tactical target, the last attacker, then the first
     * live non-ally within 32 blocks that is not a creative or spectator player. Returns false
     * without one, which leaves the big bar full.
     */
    public boolean castPowerThunderstorm() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || !this.m_6084_()) {
            return false;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            if (this.offense != null) {
                target = this.offense.getTacticalTarget();
            }
        }
        if (target == null || !target.m_6084_()) {
            target = this.m_21188_();
        }
        if (target == null || !target.m_6084_()) {
            List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(32.0D),
                    e -> e != this && e.m_6084_()
                            && !MobUtil.areAllies(this, e)
                            && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
            if (!nearby.isEmpty()) {
                target = nearby.get(0);
            }
        }
        if (target == null || !target.m_6084_()) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            BlockPos blockPos = target.m_20183_().m_7918_(
                    serverLevel.m_213780_().m_216339_(-8, 8),
                    0,
                    serverLevel.m_213780_().m_216339_(-8, 8));
            BlockPos altBlockPos = target.m_20183_().m_7918_(
                    serverLevel.m_213780_().m_216339_(-8, 8),
                    0,
                    serverLevel.m_213780_().m_216339_(-8, 8));
            Vec3 trapPos = Vec3.m_82539_(blockPos);
            Vec3 altTrapPos = Vec3.m_82539_(altBlockPos);
            PowerLightningTrap lightningTrap = new PowerLightningTrap(this.m_9236_(),
                    trapPos.f_82479_, trapPos.f_82480_, trapPos.f_82481_);
            lightningTrap.setOwner(this);
            lightningTrap.setDuration(40);
            // A block already holding a power trap is swapped for the alternate spot, which is not
            // checked again.
            if (!serverLevel.m_45976_(PowerLightningTrap.class, new AABB(blockPos)).isEmpty()) {
                lightningTrap.m_6034_(altTrapPos.m_7096_(), altTrapPos.m_7098_(), altTrapPos.m_7094_());
            }
            MobUtil.moveDownToGround(lightningTrap);
            serverLevel.m_7967_(lightningTrap);
            Vec3 fireVec = lightningTrap.m_20182_();
            // Each trap gets a shock fire with 50% chance, a power shock fire with 30%, or
            // nothing.
            float roll = serverLevel.m_213780_().m_188501_();
            if (roll < 0.5F) {
                ShockFire shockFire = new ShockFire(this.m_9236_(), fireVec, this);
                shockFire.setExtraDamage(5.0F);
                serverLevel.m_7967_(shockFire);
            } else if (roll < 0.8F) {
                PowerShockFire powerShockFire = new PowerShockFire(this.m_9236_(), fireVec, this);
                powerShockFire.setExtraDamage(5.0F);
                serverLevel.m_7967_(powerShockFire);
            }
        }
        return true;
    }

    /**
     * Starts at eye height, interpolated by partialTicks between the previous and current
     * positions.
     */
    public Vec3 getShootIndicatorStart(float partialTicks) {
        return new Vec3(
                Mth.m_14139_(partialTicks, this.f_19854_, this.m_20185_()),
                Mth.m_14139_(partialTicks, this.f_19855_, this.m_20186_()) + this.m_20192_(),
                Mth.m_14139_(partialTicks, this.f_19856_, this.m_20189_())
        );
    }

    public Vec3 getShootIndicatorEnd(float partialTicks) {
        return Vec3Util.lerp(partialTicks, this.oClientShootIndicatorEnd, this.clientShootIndicatorEnd);
    }

    public float getShootIndicatorProgress(float partialTicks) {
        return Mth.m_14179_(partialTicks, this.oClientShootIndicatorProgress, this.clientShootIndicatorProgress);
    }

    /**
     * The indicator is drawn only while the synced progress is 0 or more.
     */
    public boolean shouldUpdateShootIndicator() {
        return this.f_19804_.m_135370_(SHOOT_INDICATOR_PROGRESS) >= 0.0F;
    }

    public void setShootIndicatorEnd(Vector3f pos) {
        this.f_19804_.m_135381_(SHOOT_INDICATOR_END, pos);
    }

    public Vector3f getShootIndicatorEnd() {
        return this.f_19804_.m_135370_(SHOOT_INDICATOR_END);
    }

    public void setShootIndicatorProgress(float progress) {
        this.f_19804_.m_135381_(SHOOT_INDICATOR_PROGRESS, progress);
    }

    public float getShootIndicatorProgress() {
        return this.f_19804_.m_135370_(SHOOT_INDICATOR_PROGRESS);
    }

    /**
     * Keeps the boss looking at its target while a spell is cast.
     */
    class CastingSpellGoal extends SpellCastingCultist.CastingASpellGoal {
        CastingSpellGoal() {
        }

        @Override
        public void m_8037_() {
            if (StormBoss.this.m_5448_() != null) {
                StormBoss.this.m_21563_().m_24960_(StormBoss.this.m_5448_(), StormBoss.this.m_8085_(), StormBoss.this.m_8132_());
            }
        }
    }

    /**
     * Shared gate: no new spell while one is cast, while the bow is about to fire (unless offense
     * allows both), while toTeleportTime runs or during setup. Starting sets the casting flag,
     * which the tick reads for the speed penalty, and stops bow use unless offense allows both.
     */
    abstract class CastingGoal extends SpellCastingCultist.UseSpellGoal {
        CastingGoal() {
        }

        @Override
        public boolean m_8036_() {
            boolean attacking = !StormBoss.this.offense.canBowFireWhileCasting() && StormBoss.this.aboutToShoot();
            return super.m_8036_() && !StormBoss.this.isCasting() && !(attacking) && StormBoss.this.toTeleportTime <= 0
                    && !StormBoss.this.isSettingUpSecond();
        }

        @Override
        public boolean m_8045_() {
            boolean attacking = !StormBoss.this.offense.canBowFireWhileCasting() && StormBoss.this.aboutToShoot();
            return super.m_8045_() && !(attacking) && StormBoss.this.toTeleportTime <= 0
                    && !StormBoss.this.isSettingUpSecond();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            StormBoss.this.setCasting(true);
            if (StormBoss.this.m_6117_() && !StormBoss.this.offense.canBowFireWhileCasting()) {
                StormBoss.this.m_5810_();
            }
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            StormBoss.this.setCasting(false);
        }

        protected float castingVolume() {
            return 2.0F;
        }

        /**
         * Plays the storm boss prepare sound 40% of the time on top of the returned sound.
         */
        protected SoundEvent prepareSpellSound() {
            if (StormBoss.this.f_19796_.m_188503_(100) < PREPARE_SPELL_MIX_CHANCE) {
                StormBoss.this.m_5496_(com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SPELL.get(), this.castingVolume(), 1.0F);
            }
            return ModSounds.APOSTLE_PREPARE_SPELL.get();
        }

        @Override
        protected int getCastingInterval() {
            return 0;
        }
    }

    /**
     * Phase-one opening spell on cycle 0 with the target in sight; it sets cycle 1, which the tick
     * swaps for 2 or 3.
     */
    class WindSoulBoltSpellGoal extends CastingGoal {
        public WindSoulBoltSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = StormBoss.this.m_5448_();
            if (!super.m_8036_()) {
                return false;
            } else if (target == null) {
                return false;
            } else return StormBoss.this.getSpellCycle() == 0 && !StormBoss.this.isSettingUpSecond() && !StormBoss.this.isSecondPhase() && StormBoss.this.m_21574_().m_148306_(target);
        }

        @Override
        protected int getCastingTime() {
            return 40;
        }

        @Override
        public void castSpell() {
            LivingEntity target = StormBoss.this.m_5448_();
            if (target != null) {
                double dx = target.m_20185_() - StormBoss.this.m_20185_();
                double dy = target.m_20227_(0.5D) - StormBoss.this.m_20227_(0.5D);
                double dz = target.m_20189_() - StormBoss.this.m_20189_();
                ShockBlast attackBullet;
                // Normal and hard use 8 damage, radius 2 and 4 extra; easy uses 5, 1.5 and 2.
                if (StormBoss.this.m_9236_().m_46791_() != Difficulty.EASY) {
                    attackBullet = new ShockBlast(StormBoss.this, dx, dy, dz, StormBoss.this.m_9236_());
                    attackBullet.setDamage(8.0F);
                    attackBullet.setRadius(2.0F);
                    attackBullet.setExtraDamage(4.0F);
                } else {
                    attackBullet = new ShockBlast(StormBoss.this, dx, dy, dz, StormBoss.this.m_9236_());
                    attackBullet.setDamage(5.0F);
                    attackBullet.setRadius(1.5F);
                    attackBullet.setExtraDamage(2.0F);
                }
                attackBullet.m_6034_(attackBullet.m_20185_(), StormBoss.this.m_20227_(0.5D), attackBullet.m_20189_());
                StormBoss.this.m_9236_().m_7967_(attackBullet);
                if (!StormBoss.this.m_20067_()) {
                    StormBoss.this.m_9236_().m_5898_(null, 1016, StormBoss.this.m_20183_(), 0);
                }
                if (StormBoss.this.teleportChance()) {
                    StormBoss.this.teleport();
                }
                StormBoss.this.resetCoolDown();
                StormBoss.this.setSpellCycle(1);
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return this.prepareSpellSound();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.FIRE;
        }
    }

    /**
     * Phase-two opening spell on cycle 0: needs fewer shock damned within 64 blocks than 1, or 2
     * when boosted, and no damned cooldown.
     */
    class ShockDamnedSpellGoal extends CastingGoal {
        private boolean strafeClockwise = true;

        ShockDamnedSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int damnedCount = StormBoss.this.m_9236_().m_45976_(ShockDamned.class,
                    StormBoss.this.m_20191_().m_82400_(64.0D)).size();
            LivingEntity target = StormBoss.this.m_5448_();
            return super.m_8036_() && target != null && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getDamnedCoolDown() <= 0 &&
                    StormBoss.this.getSpellCycle() == 0 && !StormBoss.this.isSettingUpSecond() &&
                    StormBoss.this.isSecondPhase()
                    && StormBoss.this.m_21574_().m_148306_(target)
                    && damnedCount < (StormBoss.this.isBoosted() ? 2 : 1);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            StormBoss.this.damnedStrafeCast = true;
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            StormBoss.this.damnedStrafeCast = false;
        }

        @Override
        protected int getCastingTime() {
            return 60;
        }

        /**
         * Replaces the inherited tick: counts spellWarmup down itself, strafes around the target
         * with a direction rerolled every 40 ticks, and every 10 warm-up ticks summons a 100-tick
         * shock damned.
         */
        @Override
        public void m_8037_() {
            --this.spellWarmup;
            LivingEntity target = StormBoss.this.m_5448_();
            if (target != null && target.m_6084_()) {
                if (StormBoss.this.f_19797_ % 40 == 0) {
                    this.strafeClockwise = StormBoss.this.f_19796_.m_188499_();
                }
                StormBoss.this.m_21573_().m_26573_();
                StormBoss.this.m_21566_().m_24988_(0.0F, this.strafeClockwise ? 0.6F : -0.6F);
                StormBoss.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            } else {
                StormBoss.this.m_21573_().m_26573_();
            }
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity currentTarget = StormBoss.this.m_5448_();
                if (this.spellWarmup % 10 == 0) {
                    ShockDamned shockDamned = StormBoss.this.isThePower()
                            ? new PowerShockDamned(ModEntities.POWER_SHOCK_DAMNED.get(), StormBoss.this.m_9236_())
                            : new ShockDamned(ModEntities.SHOCK_DAMNED.get(), StormBoss.this.m_9236_());
                    BlockPos blockPos = StormBoss.this.m_20183_().m_7918_(serverLevel.f_46441_.m_216332_(-3, 3), 0,
                            serverLevel.f_46441_.m_216332_(-3, 3));
                    blockPos = BlockFinder.SummonPosition(StormBoss.this, blockPos);
                    shockDamned.m_20035_(blockPos.m_6625_(2), StormBoss.this.m_6080_(), StormBoss.this.m_146909_());
                    shockDamned.setTrueOwner(StormBoss.this);
                    shockDamned.m_6518_(serverLevel, serverLevel.m_6436_(blockPos.m_6625_(2)),
                            MobSpawnType.MOB_SUMMONED, null, null);
                    if (currentTarget != null) {
                        shockDamned.m_6710_(currentTarget);
                    }
                    shockDamned.setLimitedLife(100);
                    serverLevel.m_7967_(shockDamned);
                }
                // From letter 12 the boss also fires an arrow on each summon tick when it can see
                // the target.
                if (StormBoss.this.isLetterLit(12) && this.spellWarmup % 10 == 0
                        && currentTarget != null && currentTarget.m_6084_()
                        && StormBoss.this.m_21574_().m_148306_(currentTarget)) {
                    StormBoss.this.m_6504_(currentTarget, 1.0F);
                }
            }
            // At the end it clears the spell, sets cycle 1 and a 10-second damned cooldown instead
            // of calling postSpellCast.
            if (this.spellWarmup <= 0) {
                StormBoss.this.resetCoolDown();
                StormBoss.this.setSpellCycle(1);
                StormBoss.this.setDamnedCoolDown(MathHelper.secondsToTicks(10));
                StormBoss.this.setSpellType(SpellType.NONE);
            }
        }

        @Override
        public void castSpell() {
        }

        @Override
        protected int getCastWarmupTime() {
            return StormBoss.this.isBoosted() ? 30 + 20 : 30;
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.NONE;
        }
    }

    /**
     * Cycle 2: summons aegis totems while fewer than three are owned and the monolith cooldown is
     * idle.
     */
    class MonolithSpellGoal extends CastingGoal {
        MonolithSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int totemCount = StormBoss.this.m_9236_().m_6443_(Owned.class, StormBoss.this.m_20191_().m_82400_(64.0D), StormBoss.this.MONOLITHS).size();
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getSpellCycle() == 2 && StormBoss.this.getMonolithCoolDown() <= 0 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    totemCount < 3;
        }

        @Override
        protected int getCastingTime() {
            return 40;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                if (target != null) {
                    // One totem in phase one, one or two in phase two, each 12..23 blocks out on
                    // both axes and living 100 ticks; postSpellCast runs after each one.
                    int count = StormBoss.this.isSecondPhase() ? serverLevel.m_213780_().m_188503_(2) + 1 : 1;
                    for (int i = 0; i < count; ++i) {
                        int offsetX = spreadOffset(serverLevel.m_213780_());
                        int offsetZ = spreadOffset(serverLevel.m_213780_());
                        BlockPos.MutableBlockPos blockPos = StormBoss.this.m_20183_().m_122032_().m_122184_(offsetX, 0, offsetZ);
                        AegisTotem aegisTotem = new AegisTotem(ModEntities.AEGIS_TOTEM.get(), serverLevel);
                        BlockPos summonPos = BlockFinder.SummonRadiusSight(blockPos, StormBoss.this, aegisTotem, serverLevel, 5);
                        aegisTotem.m_20035_(summonPos, 0.0F, 0.0F);
                        aegisTotem.setTrueOwner(StormBoss.this);
                        aegisTotem.m_6518_(serverLevel, serverLevel.m_6436_(blockPos),
                                MobSpawnType.MOB_SUMMONED, null, null);
                        aegisTotem.setLimitedLife(100);
                        // Under THE_POWER each totem gets 60 maximum and current health and
                        // POWER_LEGGINGS in the legs slot.
                        if (StormBoss.this.isThePower()) {
                            AttributeInstance aegisHealth = aegisTotem.m_21051_(Attributes.f_22276_);
                            if (aegisHealth != null) {
                                aegisHealth.m_22100_(60.0D);
                                aegisTotem.m_21153_(60.0F);
                            }
                            aegisTotem.m_8061_(EquipmentSlot.LEGS,
                                    new ItemStack(ModItems.POWER_LEGGINGS.get()));
                            aegisTotem.m_21409_(EquipmentSlot.LEGS, 0.0F);
                        }
                        serverLevel.m_7967_(aegisTotem);
                        StormBoss.this.postSpellCast();
                    }
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.ZOMBIE;
        }
    }

    /**
     * Cycle 2: casts a monsoon while fewer than two owned spell entities exist.
     */
    class MonsoonSpellGoal extends CastingGoal {
        MonsoonSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int trapCount = StormBoss.this.m_9236_().m_6443_(SpellEntity.class, StormBoss.this.m_20191_().m_82400_(64.0D), StormBoss.this.OWNED_TRAPS).size();
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getSpellCycle() == 2 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    trapCount < 2;
        }

        @Override
        protected int getCastingTime() {
            return 40;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                if (target != null) {
                    MonsoonSpell monsoonSpell = new MonsoonSpell();
                    SpellStat spellStat = WandUtil.getStats(StormBoss.this, monsoonSpell);
                    // Boosted casts use fixed radius 5, range 6 and potency 5; others add 2 radius
                    // and 3 potency. Both add 3 duration and the +10 potency from THE_POWER.
                    if (StormBoss.this.isBoosted()) {
                        spellStat.setRadius(5.0D);
                        spellStat.setRange(6);
                        spellStat.setPotency(5);
                    } else {
                        spellStat.setRadius(spellStat.getRadius() + 2.0D);
                        spellStat.setPotency(spellStat.getPotency() + 3);
                    }
                    spellStat.setDuration(spellStat.getDuration() + 3);
                    StormBoss.this.powerPotency(spellStat);
                    // Under THE_POWER a power monsoon cloud is spawned directly with these stats
                    // instead of running the spell.
                    if (StormBoss.this.isThePower()) {
                        PowerMonsoonCloud monsoon = new PowerMonsoonCloud(serverLevel, StormBoss.this, target);
                        monsoon.setExtraDamage((float) spellStat.getPotency());
                        monsoon.setRadius((float) spellStat.getRadius());
                        monsoon.setLifeSpan(MathHelper.secondsToTicks(spellStat.getDuration()));
                        serverLevel.m_7967_(monsoon);
                    } else {
                        monsoonSpell.mobSpellResult(StormBoss.this,
                                new ItemStack(com.Polarice3.Goety.common.items.ModItems.STORM_STAFF.get()),
                                spellStat);
                    }
                    // Arms the next plain-path arrow as awakened.
                    StormBoss.this.monsoonArrowReady = true;
                    StormBoss.this.postSpellCast();
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.CLOUD;
        }
    }

    /**
     * Cycle 3: summons when the summon cooldown is idle and either minion count is below its cap.
     */
    class RangedSummonSpellGoal extends CastingGoal {
        RangedSummonSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int ghastCount = StormBoss.this.m_9236_().m_6443_(WhisperGhast.class,
                    StormBoss.this.m_20191_().m_82400_(64.0D), e -> e.getTrueOwner() == StormBoss.this).size();
            int blazeCount = StormBoss.this.m_9236_().m_6443_(BouncyBlaze.class,
                    StormBoss.this.m_20191_().m_82400_(64.0D), e -> e.getTrueOwner() == StormBoss.this).size();
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getSpellCycle() == 3 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    StormBoss.this.getSummonCoolDown() <= 0
                    && (ghastCount < StormBoss.this.ghastCap()
                    || blazeCount < StormBoss.this.blazeCap());
        }

        @Override
        protected int getCastingTime() {
            return 60;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                RandomSource randomSource = StormBoss.this.f_19796_;
                if (target != null) {
                    int ghastCount = serverLevel.m_6443_(WhisperGhast.class,
                            StormBoss.this.m_20191_().m_82400_(64.0D), e -> e.getTrueOwner() == StormBoss.this).size();
                    int blazeCount = serverLevel.m_6443_(BouncyBlaze.class,
                            StormBoss.this.m_20191_().m_82400_(64.0D), e -> e.getTrueOwner() == StormBoss.this).size();
                    // Ghasts are chosen when below their cap and blazes are at cap or a coin flip
                    // says so.
                    boolean summonGhasts = ghastCount < StormBoss.this.ghastCap()
                            && (blazeCount >= StormBoss.this.blazeCap() || randomSource.m_188499_());
                    if (summonGhasts) {
                        int ghasts = StormBoss.this.isBoosted() ? 4 : 3;
                        for (int i = 0; i < ghasts; ++i) {
                            int offsetX = spreadOffset(randomSource);
                            int offsetZ = spreadOffset(randomSource);
                            BlockPos.MutableBlockPos blockPos = StormBoss.this.m_20183_().m_122032_().m_122184_(offsetX, 0, offsetZ);
                            // Adds up to 4 blocks of jitter each way and takes the height from the
                            // ground under the boss.
                            blockPos.m_142451_(blockPos.m_123341_() + randomSource.m_188503_(5) - randomSource.m_188503_(5));
                            blockPos.m_142448_((int) BlockFinder.moveDownToGround(StormBoss.this));
                            blockPos.m_142443_(blockPos.m_123343_() + randomSource.m_188503_(5) - randomSource.m_188503_(5));
                            WhisperGhast summoned = new WhisperGhast(ModEntities.WHISPER_GHAST.get(), serverLevel);
                            // Spawns two blocks up if the ghast fits there per m_45756_, else two
                            // blocks above the boss.
                            if (serverLevel.m_45756_(summoned, summoned.m_20191_().m_82338_(blockPos.m_6630_(2)).m_82400_(0.25D))) {
                                summoned.m_6034_(blockPos.m_123341_(), blockPos.m_123342_() + 2, blockPos.m_123343_());
                            } else {
                                blockPos = StormBoss.this.m_20183_().m_122032_();
                                summoned.m_6034_(blockPos.m_123341_(), blockPos.m_123342_() + 2, blockPos.m_123343_());
                            }
                            summoned.setTrueOwner(StormBoss.this);
                            if (StormBoss.this.isBoosted()) {
                                summoned.setWindStaff(true);
                            }
                            summoned.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, 2, false, false));
                            // 60·(90..269), so 5400 to 16140 ticks.
                            summoned.setLimitedLife(60 * (90 + serverLevel.f_46441_.m_188503_(180)));
                            if (StormBoss.this.isThePower()) {
                                PowerUtil.enhanceSummon(summoned);
                            }
                            SummonCircle summonCircle = new SummonCircle(serverLevel, blockPos, summoned, true, false, StormBoss.this);
                            serverLevel.m_7967_(summonCircle);
                        }
                    } else {
                        int blazeLoops = StormBoss.this.isBoosted() ? 2 : 1;
                        // Boosted casts summon 2..4 blazes, others 1..2; each has a 75% chance to
                        // become elite.
                        for (int i = 0, count = blazeLoops + randomSource.m_188503_(1 + blazeLoops); i < count; ++i) {
                            int offsetX = spreadOffset(randomSource);
                            int offsetZ = spreadOffset(randomSource);
                            BouncyBlaze summoned = new BouncyBlaze(ModEntities.BOUNCY_BLAZE.get(), serverLevel);
                            BlockPos.MutableBlockPos blockPos = StormBoss.this.m_20183_().m_122032_().m_122184_(offsetX, 0, offsetZ);
                            BlockPos summonPos = BlockFinder.SummonRadius(blockPos, summoned, serverLevel, 5);
                            summoned.m_20035_(summonPos, 0.0F, 0.0F);
                            summoned.setTrueOwner(StormBoss.this);
                            summoned.setLimitedLife(60 * (90 + serverLevel.f_46441_.m_188503_(180)));
                            if (serverLevel.f_46441_.m_188501_() < 0.75F) {
                                summoned.setElite(true);
                            }
                            if (StormBoss.this.isThePower()) {
                                PowerUtil.enhanceSummon(summoned);
                            }
                            SummonCircle blazeCircle = new SummonCircle(serverLevel, blockPos, summoned, true, true, StormBoss.this);
                            serverLevel.m_7967_(blazeCircle);
                        }
                        // Only this blaze branch sets the summon cooldown: 45 seconds, or 80% of
                        // that when boosted.
                        if (StormBoss.this.isBoosted()) {
                            StormBoss.this.setSummonCoolDown((int) (MathHelper.secondsToTicks(45) * 0.8D));
                        } else {
                            StormBoss.this.setSummonCoolDown(MathHelper.secondsToTicks(45));
                        }
                    }
                    StormBoss.this.postSpellCast();
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.RANGED;
        }
    }

    private int ghastCap() {
        return this.isBoosted() ? 8 : 5;
    }

    private int blazeCap() {
        return this.isBoosted() ? 6 : 4;
    }

    /**
     * Cycle 3: needs at least two ranged minions, an idle tornado cooldown and fewer than two
     * cyclones of any owner within 64 blocks.
     */
    class CycloneSpellGoal extends CastingGoal {
        CycloneSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int minionCount = StormBoss.this.m_9236_().m_6443_(Owned.class, StormBoss.this.m_20191_().m_82400_(64.0D), StormBoss.this.RANGED_MINIONS).size();
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getTornadoCoolDown() <= 0 &&
                    StormBoss.this.getSpellCycle() == 3 &&
                    minionCount >= 2 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    StormBoss.this.m_9236_().m_45976_(AbstractCyclone.class, StormBoss.this.m_20191_().m_82400_(64.0D)).size() < 2;
        }

        @Override
        protected int getCastingTime() {
            return 60;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                if (target != null) {
                    // Boosted: two shock cyclones of 600 ticks, 3 damage and size 3 chase the
                    // target; otherwise two cyclone spells with radius 2, potency 3 and 2 added
                    // duration.
                    if (StormBoss.this.isBoosted()) {
                        Vec3 toVector = new Vec3(target.m_20185_() - StormBoss.this.m_20185_(),
                                target.m_20227_(0.5D) - StormBoss.this.m_20227_(0.5D),
                                target.m_20189_() - StormBoss.this.m_20189_());
                        for (int i = 0; i < 2; ++i) {
                            ShockCyclone hurricane = new ShockCyclone(serverLevel, StormBoss.this,
                                    toVector.f_82479_, toVector.f_82480_, toVector.f_82481_);
                            hurricane.setOwner(StormBoss.this);
                            hurricane.setTarget(target);
                            hurricane.setDamage(3.0F);
                            hurricane.setTotalLife(20 * 30);
                            hurricane.setSize(3.0F);
                            hurricane.m_6034_(StormBoss.this.m_20185_(), StormBoss.this.m_20188_() - 0.2D, StormBoss.this.m_20189_());
                            serverLevel.m_7967_(hurricane);
                        }
                    } else {
                        CycloneSpell cycloneSpell = new CycloneSpell();
                        for (int i = 0; i < 2; ++i) {
                            SpellStat spellStat = WandUtil.getStats(StormBoss.this, cycloneSpell);
                            spellStat.setRadius(2.0D);
                            spellStat.setPotency(3);
                            spellStat.setDuration(spellStat.getDuration() + 2);
                            StormBoss.this.powerPotency(spellStat);
                            cycloneSpell.mobSpellResult(StormBoss.this,
                                    new ItemStack(com.Polarice3.Goety.common.items.ModItems.WIND_STAFF.get()),
                                    spellStat);
                        }
                    }
                    StormBoss.this.monsoonArrowReady = true;
                    StormBoss.this.postSpellCast();
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.CLOUD;
        }
    }

    /**
     * Close-range roar on any cycle when the target is under 4 blocks away: discharge and frost
     * nova fire at set warm-up ticks, then the wind horn on cast.
     */
    class StormRoarSpellGoal extends CastingGoal {
        private int spellIndex = 0;

        StormRoarSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            return super.m_8036_() && StormBoss.this.m_5448_() != null && StormBoss.this.m_20270_(StormBoss.this.m_5448_()) < 4.0F
                    && !StormBoss.this.isSettingUpSecond();
        }

        @Override
        protected int getCastingTime() {
            return 120;
        }

        @Override
        protected int getCastWarmupTime() {
            return StormBoss.this.offense.roarCastWarmupTime(super.getCastWarmupTime());
        }

        @Override
        protected int getCastingInterval() {
            return 120;
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            this.spellIndex = 0;
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                ColorUtil colorUtil = new ColorUtil(5227511);
                serverLevel.m_8767_(new AoEParticleOption(4.0F, 40, StormBoss.this.m_19879_()),
                        StormBoss.this.m_20185_(), StormBoss.this.m_20186_() + 0.25D, StormBoss.this.m_20189_(),
                        0, colorUtil.red(), colorUtil.green(), colorUtil.blue(), 1.0D);
            }
        }

        @Override
        public void m_8037_() {
            super.m_8037_();
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                ServerParticleUtil.gatheringParticles(new GatherTrailParticleOption(new ColorUtil(5227511),
                        StormBoss.this.m_20182_().m_82520_(0.0D, StormBoss.this.m_20206_() / 2.0F, 0.0D)), StormBoss.this, serverLevel, 2);
            }
            // Warm-up counts down, so discharge fires at 60 and frost nova at 30, or 40 and 20 in
            // power evolution; spellIndex keeps that order and makes each fire once per cast.
            int dischargeTime = StormBoss.this.isPowerEvolution() ? 40 : 60;
            int frostTime = StormBoss.this.isPowerEvolution() ? 20 : 30;
            if (this.spellWarmup == dischargeTime && this.spellIndex == 0) {
                this.castDischarge();
                this.spellIndex++;
            }
            if (this.spellWarmup == frostTime && this.spellIndex == 1) {
                this.castFrostNova();
                this.spellIndex++;
            }
        }

        private void castStaffSpell(Spell spell, net.minecraft.world.item.Item staff) {
            SpellStat spellStat = WandUtil.getStats(StormBoss.this, spell);
            spellStat.setRadius(4.0D);
            StormBoss.this.powerPotency(spellStat);
            spell.mobSpellResult(StormBoss.this, new ItemStack(staff), spellStat);
        }

        private void castDischarge() {
            this.castStaffSpell(new DischargeSpell(),
                    com.Polarice3.Goety.common.items.ModItems.STORM_STAFF.get());
        }

        private void castFrostNova() {
            this.castStaffSpell(new FrostNovaSpell(),
                    com.Polarice3.Goety.common.items.ModItems.FROST_STAFF.get());
        }

        /**
         * THE_POWER swaps in the power wind horn; a roar resets the hit count and coolDown but
         * leaves spellCycle as it was.
         */
        @Override
        public void castSpell() {
            WindHornSpell windHornSpell = StormBoss.this.isThePower()
                    ? new PowerWindHornSpell()
                    : new WindHornSpell();
            SpellStat spellStat = WandUtil.getStats(StormBoss.this, windHornSpell);
            spellStat.setRadius(4.0D);
            StormBoss.this.powerPotency(spellStat);
            windHornSpell.mobSpellResult(StormBoss.this, new ItemStack(com.Polarice3.Goety.common.items.ModItems.WIND_STAFF.get()), spellStat);
            StormBoss.this.resetHitTime();
            if (StormBoss.this.teleportChance()) {
                StormBoss.this.teleport();
            }
            StormBoss.this.resetCoolDown();
        }

        @Override
        public boolean m_6767_() {
            return false;
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return this.prepareSpellSound();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.CLOUD;
        }
    }

    /**
     * Starts setup once health is at or below half with a target, before phase two; the tick ends
     * setup when health is full.
     */
    class SecondPhaseIndicator extends Goal {

        @Override
        public boolean m_8036_() {
            return StormBoss.this.m_21223_() <= StormBoss.this.m_21233_() / 2.0F && StormBoss.this.m_5448_() != null && !StormBoss.this.isSecondPhase() &&
                    !StormBoss.this.isSettingUpSecond();
        }

        @Override
        public void m_8037_() {
            StormBoss.this.setSettingUpSecond(true);
        }
    }

    /**
     * Bow movement and timing: holds position within 30 blocks once the target has been seen for
     * 20 ticks, strafes, and shoots when the charge reaches offense's threshold.
     */
    static class ApostleBowGoal<T extends StormBoss> extends Goal {
        public final T mob;
        public final float attackRadiusSqr;
        public int attackTime = -1;
        public int seeTime;
        public int strafingTime = -1;
        public boolean strafingClockwise;
        public boolean strafingBackwards;

        public ApostleBowGoal(T mob, float radius) {
            this.mob = mob;
            this.attackRadiusSqr = radius * radius;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            boolean allowed = !this.mob.isCasting() || this.mob.getOffense().canBowFireWhileCasting();
            return this.mob.m_5448_() != null && allowed && this.hasBow() && !this.mob.isSettingUpSecond();
        }

        @Override
        public boolean m_8045_() {
            boolean allowed = !this.mob.isCasting() || this.mob.getOffense().canBowFireWhileCasting();
            return (this.m_8036_() || !this.mob.m_21573_().m_26571_()) && this.hasBow() && allowed && !this.mob.isSettingUpSecond();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            this.mob.m_21561_(true);
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            this.mob.m_21561_(false);
            this.seeTime = 0;
            this.attackTime = -1;
            this.mob.m_5810_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            if (target != null && !target.m_6084_()) {
                this.mob.m_6710_(null);
                target = null;
            }
            if (target != null) {
                double distanceSqr = this.mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                boolean canSee = this.mob.m_21574_().m_148306_(target);
                // seeTime counts consecutive ticks with sight as positive and without as negative,
                // and resets when sight changes.
                boolean couldSee = this.seeTime > 0;
                if (canSee != couldSee) {
                    this.seeTime = 0;
                }
                if (canSee) {
                    ++this.seeTime;
                } else {
                    --this.seeTime;
                }
                // Only fully empowered bosses keep moving while about to shoot.
                boolean canMove = this.mob.isFullyEmpowered() || !this.mob.aboutToShoot();
                if (!(distanceSqr > this.attackRadiusSqr) && (this.seeTime >= 20)) {
                    this.mob.m_21573_().m_26573_();
                    ++this.strafingTime;
                } else {
                    if (canMove) {
                        this.mob.m_21573_().m_5624_(target, 1.0D);
                    }
                    this.strafingTime = -1;
                }
                // Every 20 strafing ticks each direction may flip with a 30% chance.
                if (this.strafingTime >= 20) {
                    if ((double) this.mob.m_217043_().m_188501_() < 0.3D) {
                        this.strafingClockwise = !this.strafingClockwise;
                    }
                    if ((double) this.mob.m_217043_().m_188501_() < 0.3D) {
                        this.strafingBackwards = !this.strafingBackwards;
                    }
                    this.strafingTime = 0;
                }
                // Backs off under 15 blocks (a quarter of 900 squared) and closes in beyond about
                // 26 (three quarters).
                if (this.strafingTime > -1) {
                    if (distanceSqr > (double) (this.attackRadiusSqr * 0.75F)) {
                        this.strafingBackwards = false;
                    } else if (distanceSqr < (double) (this.attackRadiusSqr * 0.25F)) {
                        this.strafingBackwards = true;
                    }
                    if (canMove) {
                        this.mob.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
                    }
                    this.mob.m_21391_(target, 30.0F, 30.0F);
                } else {
                    this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
                }
                if (this.mob.m_6117_()) {
                    if (!canSee && this.seeTime < -60) {
                        this.mob.m_5810_();
                    } else if (canSee) {
                        if (!target.m_6084_() || target.m_213877_()) {
                            this.mob.m_5810_();
                            this.attackTime = 5;
                            return;
                        }
                        int chargingTime = this.mob.m_21252_();
                        if (!this.mob.isFullyEmpowered() && this.mob.aboutToShoot()) {
                            this.mob.m_21573_().m_26573_();
                            this.mob.m_21566_().m_24988_(0.0F, 0.0F);
                        }
                        // Speed letters shorten the default charge: 5 letters give 20·0.5 = 10
                        // ticks. The charge is divided by the same factor before BowItem.m_40661_,
                        // at least 20, so a 10-tick draw counts as 20.
                        int letterSpeed = this.mob.getLitSpeedCount();
                        int defaultCharge = (int) (20.0F * (1.0F - letterSpeed / 10.0F));
                        int requiredCharge = this.mob.getOffense().bowChargeThreshold(defaultCharge);
                        if (chargingTime >= requiredCharge) {
                            this.mob.m_5810_();
                            this.mob.m_6504_(target, BowItem.m_40661_(Math.max(20, (int) (chargingTime / (1.0F - letterSpeed / 10.0F)))));
                            // Default recovery is 5 ticks boosted, 40 when weakened, 15 otherwise,
                            // then passed through offense.
                            int defaultRecovery = this.mob.isBoosted() ? 5 : this.mob.monolithWeakened() ? 40 : 15;
                            this.attackTime = this.mob.getOffense().bowRecoveryTicks(defaultRecovery);
                        }
                    }
                } else if (this.mob.toTeleportTime <= 0 && --this.attackTime <= 0 && this.seeTime >= -60) {
                    this.mob.m_6672_(ProjectileUtil.getWeaponHoldingHand(this.mob, (item) ->
                            item instanceof BowItem));
                }
            }
        }

        protected boolean hasBow() {
            return this.mob.m_21093_((stack) -> {
                return stack.m_41720_() instanceof BowItem;
            });
        }
    }

    /**
     * Cycle 3: summons five abyss sentinels while fewer than 6 (8 when boosted) are owned and its
     * cooldown is idle; the cooldown is 45 seconds, or 80% of that when boosted.
     */
    class AbyssSentinelSpellGoal extends CastingGoal {
        AbyssSentinelSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            int cap = StormBoss.this.isBoosted() ? 8 : 6;
            int sentinelCount = StormBoss.this.m_9236_().m_6443_(AbyssSentinel.class,
                    StormBoss.this.m_20191_().m_82400_(64.0D), e -> e.getTrueOwner() == StormBoss.this).size();
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getSpellCycle() == 3 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    StormBoss.this.abyssSentinelCoolDown <= 0 &&
                    sentinelCount < cap;
        }

        @Override
        protected int getCastingTime() {
            return 60;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                if (target != null) {
                    RandomSource randomSource = StormBoss.this.f_19796_;
                    for (int i = 0; i < 5; ++i) {
                        int offsetX = spreadOffset(randomSource);
                        int offsetZ = spreadOffset(randomSource);
                        BlockPos.MutableBlockPos blockPos = StormBoss.this.m_20183_().m_122032_().m_122184_(offsetX, 0, offsetZ);
                        AbyssSentinel sentinel = new AbyssSentinel(ModEntities.ABYSS_SENTINEL.get(), serverLevel);
                        BlockPos summonPos = BlockFinder.SummonRadius(blockPos, sentinel, serverLevel, 5);
                        sentinel.m_20035_(summonPos, 0.0F, 0.0F);
                        sentinel.setTrueOwner(StormBoss.this);
                        sentinel.setLimitedLife(60 * (90 + serverLevel.f_46441_.m_188503_(180)));
                        if (StormBoss.this.isThePower()) {
                            PowerUtil.enhanceSummon(sentinel);
                        }
                        SummonCircle summonCircle = new SummonCircle(serverLevel, blockPos, sentinel, true, true, StormBoss.this);
                        serverLevel.m_7967_(summonCircle);
                    }
                    StormBoss.this.abyssSentinelCoolDown = StormBoss.this.isBoosted()
                            ? (int) (MathHelper.secondsToTicks(45) * 0.8D)
                            : MathHelper.secondsToTicks(45);
                    StormBoss.this.postSpellCast();
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.RANGED;
        }
    }

    /**
     * Cycle 3: one shock cyclone while fewer than two exist within 64 blocks, with a 10-second
     * cooldown.
     */
    class ShockCycloneSpellGoal extends CastingGoal {
        ShockCycloneSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            return super.m_8036_() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.shockCycloneCoolDown <= 0 &&
                    StormBoss.this.getSpellCycle() == 3 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    StormBoss.this.m_9236_().
                            m_45976_(ShockCyclone.class, StormBoss.this.m_20191_().m_82400_(64.0D)).size() < 2;
        }

        /**
         * 60 ticks minus 8 per speed letter, so 20 at five.
         */
        @Override
        protected int getCastingTime() {
            return Math.max(1, 60 - 8 * StormBoss.this.getLitSpeedCount());
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                if (target != null) {
                    Vec3 toVector = new Vec3(target.m_20185_() - StormBoss.this.m_20185_(),
                            target.m_20227_(0.5D) - StormBoss.this.m_20227_(0.5D),
                            target.m_20189_() - StormBoss.this.m_20189_());
                    ShockCyclone hurricane = new ShockCyclone(serverLevel, StormBoss.this,
                            toVector.f_82479_, toVector.f_82480_, toVector.f_82481_);
                    hurricane.setOwner(StormBoss.this);
                    hurricane.setTarget(target);
                    hurricane.setDamage(3.0F);
                    hurricane.setTotalLife(20 * 30);
                    hurricane.setSize(3.0F);
                    hurricane.m_6034_(StormBoss.this.m_20185_(), StormBoss.this.m_20188_() - 0.2D, StormBoss.this.m_20189_());
                    serverLevel.m_7967_(hurricane);
                    StormBoss.this.shockCycloneCoolDown = MathHelper.secondsToTicks(10);
                    StormBoss.this.postSpellCast();
                }
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return this.prepareSpellSound();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.NONE;
        }
    }

    /**
     * THE_POWER only, cycle 2, with the target in sight: four power bio mines placed around the
     * target by SummonWaterAwayRadius, using the spell's potency, radius and duration.
     */
    class PowerBioMineSpellGoal extends CastingGoal {
        PowerBioMineSpellGoal() {
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = StormBoss.this.m_5448_();
            return super.m_8036_() && StormBoss.this.isThePower() && StormBoss.this.getCoolDown() >= StormBoss.this.spellStart() &&
                    StormBoss.this.getSpellCycle() == 2 &&
                    !StormBoss.this.isSettingUpSecond() &&
                    target != null &&
                    StormBoss.this.m_21574_().m_148306_(target);
        }

        @Override
        protected int getCastingTime() {
            return 40;
        }

        @Override
        public void castSpell() {
            if (StormBoss.this.m_9236_() instanceof ServerLevel serverLevel) {
                LivingEntity target = StormBoss.this.m_5448_();
                BioMineSpell bioMineSpell = new BioMineSpell();
                SpellStat spellStat = WandUtil.getStats(StormBoss.this, bioMineSpell);
                StormBoss.this.powerPotency(spellStat);
                int potency = spellStat.getPotency();
                int duration = spellStat.getDuration();
                double radius = spellStat.getRadius();
                for (int j = 0; j < 4; ++j) {
                    // Falls back to the boss's own position when the target is gone by the time
                    // the spell fires.
                    BlockPos spawnPos = target != null ? target.m_20183_() : StormBoss.this.m_20183_();
                    Vec3 vec3 = Vec3.m_82539_(BlockFinder.SummonWaterAwayRadius(spawnPos, StormBoss.this, serverLevel, 16, 8));
                    PowerBioMine bioMine = new PowerBioMine(ModEntities.POWER_BIO_MINE.get(), serverLevel);
                    bioMine.m_146884_(vec3);
                    bioMine.setOwner(StormBoss.this);
                    bioMine.setExtraRadius((float) radius);
                    bioMine.setExtraDamage((float) potency);
                    bioMine.setLifeTicks(bioMine.getLifeTicks() + MathHelper.secondsToTicks(duration));
                    bioMine.setExtraDuration(MathHelper.secondsToTicks(duration));
                    serverLevel.m_7967_(bioMine);
                }
                StormBoss.this.postSpellCast();
            }
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return com.example.goety_arcane.sound.ModSounds.STORM_BOSS_PREPARE_SUMMON.get();
        }

        @Override
        protected SpellType getSpellType() {
            return SpellType.RANGED;
        }
    }
}
