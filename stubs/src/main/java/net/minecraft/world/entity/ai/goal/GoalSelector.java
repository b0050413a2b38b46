// Stand-in of Minecraft's GoalSelector, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of Minecraft's GoalSelector (SRG names), written for this project's builds and tests. Each tick it stops goals that can no longer
 * continue, starts usable goals whose flags are free or held by a lower-priority interruptable goal,
 * and ticks the running goals.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    });
    private final Map<Goal.Flag, WrappedGoal> f_25344_ = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> f_25346_ = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) {
        this.f_25346_.add(new WrappedGoal(priority, goal));
    }

    public void m_25373_() {
        for (WrappedGoal goal : this.f_25346_) {
            if (goal.m_7620_() && !goal.m_8045_()) {
                goal.m_8041_();
            }
        }
        this.f_25344_.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal goal : this.f_25346_) {
            if (!goal.m_7620_() && this.canReplaceAll(goal) && goal.m_8036_()) {
                for (Goal.Flag flag : goal.m_7684_()) {
                    this.f_25344_.getOrDefault(flag, NO_GOAL).m_8041_();
                    this.f_25344_.put(flag, goal);
                }
                goal.m_8056_();
            }
        }
        for (WrappedGoal goal : this.f_25346_) {
            if (goal.m_7620_()) {
                goal.m_8037_();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (!this.f_25344_.getOrDefault(flag, NO_GOAL).m_26002_(goal)) {
                return false;
            }
        }
        return true;
    }
}
