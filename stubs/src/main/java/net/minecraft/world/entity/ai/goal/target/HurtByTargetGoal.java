// Stand-in of Minecraft's HurtByTargetGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Stand-in of Minecraft's HurtByTargetGoal (SRG names), written for this project's builds and tests. Alerting others is not simulated. */
public class HurtByTargetGoal extends TargetGoal {
    private int f_26034_;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob, true);
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = this.f_26135_.m_21188_();
        // As in the game's targeting conditions, a mob never takes itself or an ally for a target.
        return this.f_26135_.m_21213_() != this.f_26034_ && attacker != null && attacker != this.f_26135_
                && this.f_26135_.m_6779_(attacker) && !this.f_26135_.m_7307_(attacker);
    }

    public HurtByTargetGoal m_26044_(Class<?>... types) {
        return this;
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26135_.m_21188_());
        this.f_26137_ = this.f_26135_.m_5448_();
        this.f_26034_ = this.f_26135_.m_21213_();
        this.f_26138_ = 300;
        super.m_8056_();
    }
}
