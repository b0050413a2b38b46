// Stand-in of Minecraft's Difficulty, written for this project's builds and tests; not the real class.
package net.minecraft.world;

/** Stand-in of Minecraft's Difficulty, written for this project's builds and tests. */
public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() {
        return this.ordinal();
    }
}
