// Stand-in of the host magic mod's SpellCastingCultist, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.hostile.cultists;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

/**
 * A cultist that casts spells through goals. Starting a {@link UseSpellGoal} sets the spell-casting tick count
 * (its casting time); {@link #isSpellcasting()} holds while that count is above zero, and it counts down once per
 * server AI step.
 */
public abstract class SpellCastingCultist extends Cultist {
    private int spellCastingTickCount;
    private SpellType currentSpell = SpellType.NONE;

    protected SpellCastingCultist(EntityType<? extends SpellCastingCultist> type, Level level) {
        super(type, level);
    }

    public boolean isSpellcasting() {
        return this.spellCastingTickCount > 0;
    }

    public void setSpellType(SpellType spellType) {
        this.currentSpell = spellType;
    }

    /** The sound made while casting; sounds are never played here. */
    protected abstract SoundEvent getCastingSoundEvent();

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.spellCastingTickCount > 0) {
            --this.spellCastingTickCount;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SpellTicks", this.spellCastingTickCount);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.spellCastingTickCount = tag.m_128451_("SpellTicks");
    }

    /** The spell being cast, for animations. */
    public enum SpellType {
        NONE, FIRE, ZOMBIE, CLOUD, RANGED
    }

    /** Holds the cultist still (MOVE and LOOK) and facing its target while it is spellcasting. */
    public class CastingASpellGoal extends Goal {
        public CastingASpellGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return SpellCastingCultist.this.isSpellcasting();
        }

        @Override
        public void m_8056_() {
            SpellCastingCultist.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            SpellCastingCultist.this.setSpellType(SpellType.NONE);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = SpellCastingCultist.this.m_5448_();
            if (target != null) {
                SpellCastingCultist.this.m_21563_().m_24960_(target, SpellCastingCultist.this.m_8085_(), SpellCastingCultist.this.m_8132_());
            }
        }
    }

    /**
     * Casts one spell: usable with a live target, while not already spellcasting, once the interval since the last
     * start has passed. Starting sets the warmup and the cultist's casting time; each tick lowers the warmup and the
     * spell is cast when it reaches zero. It runs while the warmup is above zero.
     */
    public abstract class UseSpellGoal extends Goal {
        protected int spellWarmup;
        protected int nextAttackTickCount;

        @Override
        public boolean m_8036_() {
            LivingEntity target = SpellCastingCultist.this.m_5448_();
            return target != null && target.m_6084_() && !SpellCastingCultist.this.isSpellcasting()
                    && SpellCastingCultist.this.f_19797_ >= this.nextAttackTickCount;
        }

        @Override
        public boolean m_8045_() {
            return this.spellWarmup > 0;
        }

        @Override
        public void m_8056_() {
            this.spellWarmup = this.getCastWarmupTime();
            SpellCastingCultist.this.spellCastingTickCount = this.getCastingTime();
            this.nextAttackTickCount = SpellCastingCultist.this.f_19797_ + this.getCastingInterval();
            SoundEvent sound = this.getSpellPrepareSound();
            if (sound != null) {
                SpellCastingCultist.this.m_5496_(sound, 1.0F, 1.0F);
            }
            SpellCastingCultist.this.setSpellType(this.getSpellType());
        }

        @Override
        public void m_8037_() {
            --this.spellWarmup;
            if (this.spellWarmup == 0) {
                this.castSpell();
            }
        }

        protected abstract void castSpell();

        /** Ticks from the start to the cast; the casting time unless a spell says otherwise. */
        protected int getCastWarmupTime() {
            return this.getCastingTime();
        }

        protected abstract int getCastingTime();

        protected abstract int getCastingInterval();

        @Nullable
        protected abstract SoundEvent getSpellPrepareSound();

        protected abstract SpellType getSpellType();
    }
}
