// Stand-in of Minecraft's NearestAttackableTargetGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Stand-in of Minecraft's NearestAttackableTargetGoal (SRG names), written for this project's builds and tests. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    @Nullable
    protected LivingEntity f_26050_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        super(mob, mustSee);
        this.f_26048_ = type;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26135_.m_217043_().m_188503_(10) != 0) {
            return false;
        }
        double range = this.m_7623_();
        this.f_26050_ = null;
        double best = Double.MAX_VALUE;
        // The search box grows by the follow range on every axis, unlike Minecraft, where it grows
        // only 4 blocks vertically.
        for (T candidate : this.f_26135_.m_9236_().m_6443_(this.f_26048_, this.f_26135_.m_20191_().m_82400_(range),
                e -> e != this.f_26135_ && EntitySelector.f_20406_.test(e))) {
            double d = this.f_26135_.m_20280_(candidate);
            if (d <= range * range && d < best && this.f_26135_.m_6779_(candidate) && !this.f_26135_.m_7307_(candidate)
                    && (!this.f_26136_ || this.f_26135_.m_21574_().m_148306_(candidate))) {
                best = d;
                this.f_26050_ = candidate;
            }
        }
        return this.f_26050_ != null;
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26050_);
        super.m_8056_();
    }
}
