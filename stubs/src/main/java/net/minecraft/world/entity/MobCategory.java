// Stand-in of Minecraft's MobCategory, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's MobCategory, written for this project's builds and tests. */
public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
