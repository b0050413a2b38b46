// Stand-in of Minecraft's RandomLookAroundGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Stand-in of Minecraft's RandomLookAroundGoal, written for this project's builds and tests. Looking around idly is not simulated. */
public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
