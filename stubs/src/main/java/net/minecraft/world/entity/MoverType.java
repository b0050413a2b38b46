// Stand-in of Minecraft's MoverType, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's MoverType, written for this project's builds and tests. */
public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
