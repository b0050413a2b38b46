// Stand-in of the host magic mod's GulfTentacle, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A tentacle that stays where it is put: {@code offset} ticks after 10 ticks it strikes every living non-ally of
 * its owner within its range for its attack damage, then goes away 30 ticks later.
 */
public class GulfTentacle extends Owned {
    private static final int STRIKE_TICK = 10;
    private static final int LIFE = 40;
    private int offset;
    private float range = 3.0F;

    public GulfTentacle(EntityType<? extends Owned> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /** Delays the strike and the end by {@code offset} ticks. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRange(float range) {
        this.range = range;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.f_19797_ == STRIKE_TICK + this.offset) {
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            LivingEntity owner = this.getTrueOwner();
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(this.range),
                    e -> e != this && e != owner && e.m_6084_() && this.m_20280_(e) <= this.range * this.range
                            && !MobUtil.areAllies(this, e))) {
                target.m_6469_(this.m_269291_().m_269333_(this), damage);
            }
        }
        if (this.f_19797_ >= LIFE + this.offset) {
            this.m_146870_();
        }
    }
}
