// Stand-in of the host magic mod's AcidPool, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.util.AbstractTrap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A pool of acid on the ground: a trap with a radius (1.5 blocks) that lasts its duration. */
public class AcidPool extends AbstractTrap {
    private static final float RADIUS = 1.5F;

    public AcidPool(EntityType<? extends AcidPool> type, Level level) {
        super(type, level);
    }

    public float radius() {
        return RADIUS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.getDuration()) {
            this.m_146870_();
        }
    }
}
