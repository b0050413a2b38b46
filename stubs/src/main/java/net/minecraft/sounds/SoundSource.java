package net.minecraft.sounds;

/** Stand-in of Minecraft's SoundSource, written for this project's builds and tests. */
public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
