// Stand-in of the host magic mod's Cultist, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.hostile.cultists;

import com.Polarice3.Goety.api.entities.IOwned;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** A hostile cultist with an arm pose for its animations. */
public class Cultist extends Monster {
    public Cultist(EntityType<? extends Cultist> type, Level level) {
        super(type, level);
    }

    /** A cultist and the mobs it owns are allies. */
    @Override
    public boolean m_7307_(Entity other) {
        return other instanceof IOwned owned && owned.getTrueOwner() == this || super.m_7307_(other);
    }

    /** DYING while dead, otherwise CROSSED. */
    public CultistArmPose getArmPose() {
        return this.m_21224_() ? CultistArmPose.DYING : CultistArmPose.CROSSED;
    }

    public enum CultistArmPose {
        CROSSED,
        BOW_AND_ARROW,
        SPELL_AND_WEAPON,
        DYING
    }
}
