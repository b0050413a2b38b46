// Stand-in of Minecraft's BlockPathTypes, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.pathfinder;

/** Stand-in of Minecraft's BlockPathTypes: only the values the mod names; written for this project's builds and tests. */
public enum BlockPathTypes {
    WATER, LAVA, DANGER_FIRE, DAMAGE_FIRE
}
