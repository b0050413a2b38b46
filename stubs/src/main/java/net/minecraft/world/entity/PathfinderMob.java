// Stand-in of Minecraft's PathfinderMob, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in of Minecraft's PathfinderMob, written for this project's builds and tests. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
