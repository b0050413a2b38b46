// Stand-in of the host magic mod's ObsidianMonolith, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.hostile.servants;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An owned monolith that can be pulled back next to an entity. */
public class ObsidianMonolith extends Owned {
    public ObsidianMonolith(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    /** Up to 64 tries to stand on free ground within 8 blocks of the entity. */
    public void teleportTowards(Entity entity) {
        for (int i = 0; i < 64; i++) {
            double x = entity.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
            double y = entity.m_20186_() + (this.f_19796_.m_188503_(8) - 4);
            double z = entity.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
            if (this.m_20984_(x, y, z, false)) {
                return;
            }
        }
    }
}
