// Stand-in of Minecraft's SpawnGroupData, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's SpawnGroupData, written for this project's builds and tests. */
public interface SpawnGroupData {
}
