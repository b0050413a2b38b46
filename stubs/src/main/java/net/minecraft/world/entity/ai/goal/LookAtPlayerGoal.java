// Stand-in of Minecraft's LookAtPlayerGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Stand-in of Minecraft's LookAtPlayerGoal, written for this project's builds and tests. Looking around idly is not simulated. */
public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
