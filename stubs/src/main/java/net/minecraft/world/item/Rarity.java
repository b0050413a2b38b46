// Stand-in of Minecraft's Rarity, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

/** Stand-in of Minecraft's Rarity, written for this project's builds and tests. */
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
