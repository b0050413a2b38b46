// Stand-in of the host magic mod's GuardianServant, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A summoned guardian that keeps the id of the entity its beam is locked on (0 for none). */
public class GuardianServant extends Summoned {
    private int activeAttackTarget;

    public GuardianServant(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    private void setActiveAttackTarget(int entityId) {
        this.activeAttackTarget = entityId;
    }
}
