package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.example.goety_arcane.effect.PowerMarkSystem;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Storm Boss's arrow, also shot by the Suffering Bow. The shooter sets its
 * power level, charge, awakened state and, under the right weather, the bolt
 * flags lit by the boss's letters. A plain storm arrow's hit adds a power
 * strike per power level, the flag effects, a stun in phase two and, when
 * awakened on a long charge, the finisher fire.
 */
public class StormArrow extends Arrow {
    /** The boss's letter count, see {@link StormBoss#getLitLetterCount()}. */
    private static final int MAX_LETTERS = 17;
    private static final int FLAG_COUNT = 4;
    private static final int MARK_TICKS = 100;
    /** Each unit of durationTicks stuns for this many ticks. */
    private static final int STUN_TICKS_PER_UNIT = 20;

    public int powerLevel;
    public boolean longCharge;
    public boolean awakened;
    public boolean powerEvolution;
    public int durationTicks;
    public float letterDamageMult = 1.0F;
    /** Never null and always four long; only its entries change. */
    public boolean[] boltFlags = new boolean[FLAG_COUNT];

    public StormArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public StormArrow(Level level, LivingEntity shooter) {
        this(ModEntities.STORM_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    // ---- Letters ----

    /**
     * Lights bolt flags in order: one for every four lit letters, and one more
     * with a chance of (letters mod 4) in 4. 0 letters light none, 6 light one
     * or two, 16 and 17 light all four. Flags are only ever turned on.
     */
    public void applyBossEmpowerment(int litLetters, RandomSource random) {
        int letters = Mth.m_14045_(litLetters, 0, MAX_LETTERS);
        int flags = letters / 4;
        if (flags < FLAG_COUNT && random.m_188503_(4) < letters % 4) {
            flags++;
        }
        for (int i = 0; i < Math.min(flags, FLAG_COUNT); i++) {
            this.boltFlags[i] = true;
        }
    }

    /** 1 plus 0.02 per lit letter: 1.0 at none, 1.34 at all 17. */
    public static float velocityMultiplier(int letters) {
        return 1.0F + 0.02F * Mth.m_14045_(letters, 0, MAX_LETTERS);
    }

    /** 0.05 per lit letter: 0 at none, 0.85 at all 17. */
    public static float inaccuracyReduction(int letters) {
        return 0.05F * Mth.m_14045_(letters, 0, MAX_LETTERS);
    }

    /**
     * Extra heal for the boss on a hit: 0.5 per power level, plus 2 for an
     * awakened long-charge arrow, and half as much again for a
     * power-evolution arrow of a fully empowered boss.
     */
    public float finLifestealBonus(StormBoss boss) {
        float bonus = 0.5F * Math.max(0, this.powerLevel);
        if (this.awakened && this.longCharge) {
            bonus += 2.0F;
        }
        if (this.powerEvolution && boss.isFullyEmpowered()) {
            bonus *= 1.5F;
        }
        return bonus;
    }

    // ---- Hit ----

    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
        if (this.m_9236_().f_46443_) {
            return;
        }
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        // Each power level strikes 3% of the target's current health.
        if (this.powerLevel > 0) {
            float bonus = target.m_21223_() * 0.03F * this.powerLevel * this.letterDamageMult;
            if (bonus > 0.0F) {
                PowerUtil.powerStrike(target, bonus, owner);
            }
        }
        // Flag 0: a lightning bolt at the target.
        if (this.boltFlags[0] && this.m_9236_() instanceof ServerLevel level) {
            PowerLightningBolt bolt = new PowerLightningBolt(ModEntities.POWER_LIGHTNING_BOLT.get(), level);
            bolt.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            bolt.setOwner(owner);
            level.m_7967_(bolt);
        }
        // Flag 1: a Dagger Mark, level 2 when flag 3 is lit too.
        if (this.boltFlags[1] && target.m_6084_()) {
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK, MARK_TICKS, owner,
                    this.boltFlags[3] ? 2 : 1, false);
        }
        // Flag 2: a Storm Mark.
        if (this.boltFlags[2] && target.m_6084_()) {
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, MARK_TICKS, owner);
        }
        if (this.durationTicks > 0 && target.m_6084_()) {
            target.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(),
                    this.durationTicks * STUN_TICKS_PER_UNIT, 0, false, false));
        }
        if (this.awakened && this.longCharge && owner != null) {
            this.awakenFinisher(target, owner);
        }
    }

    /**
     * The awakened finisher: a shock fire at the target's feet, owned by
     * {@code owner}, with 1 extra damage per power level. Server only.
     */
    public void awakenFinisher(LivingEntity target, LivingEntity owner) {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ShockFire fire = this.createAwakenFire(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), owner);
        fire.setExtraDamage(Math.max(0, this.powerLevel));
        level.m_7967_(fire);
    }

    protected ShockFire createAwakenFire(ServerLevel level, double x, double y, double z, @Nullable LivingEntity owner) {
        return new ShockFire(level, new Vec3(x, y, z), owner);
    }

    // ---- Save and load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PowerLevel", this.powerLevel);
        tag.m_128379_("LongCharge", this.longCharge);
        tag.m_128379_("Awakened", this.awakened);
        tag.m_128379_("PowerEvolution", this.powerEvolution);
        tag.m_128405_("DurationTicks", this.durationTicks);
        tag.m_128350_("LetterDamageMult", this.letterDamageMult);
        // Bit i holds flag i.
        byte flags = 0;
        for (int i = 0; i < FLAG_COUNT; i++) {
            if (this.boltFlags[i]) {
                flags |= (byte) (1 << i);
            }
        }
        tag.m_128344_("BoltFlags", flags);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.powerLevel = tag.m_128451_("PowerLevel");
        this.longCharge = tag.m_128471_("LongCharge");
        this.awakened = tag.m_128471_("Awakened");
        this.powerEvolution = tag.m_128471_("PowerEvolution");
        this.durationTicks = tag.m_128451_("DurationTicks");
        // A missing key keeps the neutral 1.0.
        if (tag.m_128441_("LetterDamageMult")) {
            this.letterDamageMult = tag.m_128457_("LetterDamageMult");
        }
        byte flags = tag.m_128445_("BoltFlags");
        for (int i = 0; i < FLAG_COUNT; i++) {
            this.boltFlags[i] = (flags & (1 << i)) != 0;
        }
    }
}
