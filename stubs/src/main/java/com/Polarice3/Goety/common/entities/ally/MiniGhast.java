// Stand-in of the host magic mod's MiniGhast, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A small summoned ghast with a charging flag (set while it winds up a shot). */
public class MiniGhast extends Summoned {
    private boolean charging;

    public MiniGhast(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.addFireballGoal();
    }

    /** Adds the goal the ghast shoots with; called while its goals are registered. The host's own fireball is not part of this stand-in. */
    public void addFireballGoal() {
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    /** Extra damage of its shots; a plain mini ghast has none. */
    public float getFireBallDamage() {
        return 0.0F;
    }
}
