// Stand-in of Minecraft's GameType, written for this project's builds and tests; not the real class.
package net.minecraft.world.level;

/** Stand-in of Minecraft's GameType, written for this project's builds and tests. */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
