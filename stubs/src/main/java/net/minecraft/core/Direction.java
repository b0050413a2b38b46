// Stand-in of Minecraft's Direction, written for this project's builds and tests; not the real class.
package net.minecraft.core;

/** Stand-in of Minecraft's Direction (SRG names), written for this project's builds and tests. */
public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_122429_() { return this.x; }
    public int m_122430_() { return this.y; }
    public int m_122431_() { return this.z; }
}
