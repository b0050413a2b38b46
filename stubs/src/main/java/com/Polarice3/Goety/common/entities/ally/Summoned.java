// Stand-in of the host magic mod's Summoned, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.ally;

import java.util.EnumSet;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A summoned servant: an {@link Owned} mob whose goals include following its owner (see {@link #followGoal()}). */
public class Summoned extends Owned {
    public Summoned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.followGoal();
    }

    /** Adds the goal that keeps the summon near its owner. */
    public void followGoal() {
        this.f_21345_.m_25352_(6, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
    }

    /** Walks back to the owner once farther than {@code startDistance}, until within {@code stopDistance}; not while it has a target. */
    public static class FollowOwnerGoal extends Goal {
        protected final Owned summon;
        private final double speed;
        private final float startDistance;
        private final float stopDistance;
        private int timeToRecalcPath;

        public FollowOwnerGoal(Owned summon, double speed, float startDistance, float stopDistance) {
            this.summon = summon;
            this.speed = speed;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        private boolean farFromOwner(float distance) {
            LivingEntity owner = this.summon.getTrueOwner();
            return owner != null && owner.m_6084_() && owner.m_9236_() == this.summon.m_9236_()
                    && this.summon.m_20280_(owner) > (double) (distance * distance);
        }

        @Override
        public boolean m_8036_() {
            return this.summon.m_5448_() == null && this.farFromOwner(this.startDistance);
        }

        @Override
        public boolean m_8045_() {
            return this.summon.m_5448_() == null && this.farFromOwner(this.stopDistance);
        }

        @Override
        public void m_8056_() {
            this.timeToRecalcPath = 0;
        }

        @Override
        public void m_8041_() {
            this.summon.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            LivingEntity owner = this.summon.getTrueOwner();
            if (owner == null) {
                return;
            }
            this.summon.m_21563_().m_24960_(owner, 10.0F, (float) this.summon.m_8132_());
            if (--this.timeToRecalcPath <= 0) {
                this.timeToRecalcPath = 10;
                this.summon.m_21573_().m_5624_(owner, this.speed);
            }
        }
    }

    /** {@link FollowOwnerGoal} for summons that also swim after their owner. */
    public static class FollowOwnerWaterGoal extends FollowOwnerGoal {
        public FollowOwnerWaterGoal(Owned summon, double speed, float startDistance, float stopDistance) {
            super(summon, speed, startDistance, stopDistance);
        }
    }

    /**
     * Now and then (one chance in 120 a tick) walks to a random spot within 10 blocks while it has no target.
     * {@code probability} is the chance to prefer dry land when in water; the stand-in wanders alike everywhere.
     */
    public static class WanderGoal extends Goal {
        private final PathfinderMob mob;
        private final double speed;

        public WanderGoal(PathfinderMob mob, double speed, float probability) {
            this.mob = mob;
            this.speed = speed;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return this.mob.m_5448_() == null && this.mob.m_217043_().m_188503_(120) == 0;
        }

        @Override
        public boolean m_8045_() {
            return this.mob.m_5448_() == null && !this.mob.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            Vec3 pos = this.mob.m_20182_().m_82520_(this.mob.m_217043_().m_216339_(-10, 10), this.mob.m_217043_().m_216339_(-3, 3),
                    this.mob.m_217043_().m_216339_(-10, 10));
            this.mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.speed);
        }

        @Override
        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
        }
    }
}
