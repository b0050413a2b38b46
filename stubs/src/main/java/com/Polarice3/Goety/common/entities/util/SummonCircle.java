// Stand-in of the host magic mod's SummonCircle, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.util;

import javax.annotation.Nullable;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A circle at a block that, 20 ticks after it is placed (on the server), adds its summon to the level where the
 * summon stands, then goes away. A circle without a summon (such as one loaded from a save) just goes away.
 */
public class SummonCircle extends Entity {
    public static final int SUMMON_DELAY = 20;
    @Nullable
    private LivingEntity summon;

    public SummonCircle(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * @param preMade the summon was made and set up by the caster beforehand
     * @param onGround the circle sits on the ground
     * @param caster the one who summons
     */
    public SummonCircle(Level level, BlockPos pos, LivingEntity summon, boolean preMade, boolean onGround, @Nullable LivingEntity caster) {
        this(ModEntityType.SUMMON_CIRCLE.get(), level);
        this.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        this.summon = summon;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= SUMMON_DELAY) {
            if (this.summon != null && !this.summon.m_213877_()) {
                this.m_9236_().m_7967_(this.summon);
            }
            this.summon = null;
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
