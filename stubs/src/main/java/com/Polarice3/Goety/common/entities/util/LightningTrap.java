// Stand-in of the host magic mod's LightningTrap, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A trap that counts its age up to its duration and then fires: lightning (5 × the spell damage multiplier) strikes
 * every living non-ally of its owner within 1.5 blocks, and the trap is removed.
 */
public class LightningTrap extends AbstractTrap {
    private static final double RADIUS = 1.5D;

    public LightningTrap(EntityType<? extends LightningTrap> type, Level level) {
        super(type, level);
    }

    public LightningTrap(Level level, double x, double y, double z) {
        this(ModEntityType.LIGHTNING_TRAP.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.getDuration()) {
            LivingEntity owner = this.getOwner();
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(RADIUS),
                    e -> e.m_6084_() && e != owner && !MobUtil.areAllies(owner, e))) {
                target.m_6469_(this.m_269291_().m_269548_(), 5.0F * WandUtil.damageMultiply());
            }
            this.m_146870_();
        }
    }
}
