// Stand-in of Minecraft's MoveTowardsRestrictionGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Stand-in of Minecraft's MoveTowardsRestrictionGoal, written for this project's builds and tests. Home restrictions are not simulated. */
public class MoveTowardsRestrictionGoal extends Goal {
    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
