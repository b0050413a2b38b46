// Stand-in of Minecraft's SoundSource, written for this project's builds and tests; not the real class.
package net.minecraft.sounds;

/** Stand-in of Minecraft's SoundSource, written for this project's builds and tests. */
public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
