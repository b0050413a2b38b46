// Stand-in of Minecraft's MobSpawnType, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's MobSpawnType, written for this project's builds and tests. */
public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, JOCKEY, EVENT, CONVERSION, REINFORCEMENT,
    TRIGGERED, BUCKET, SPAWN_EGG, COMMAND, DISPENSER, PATROL
}
