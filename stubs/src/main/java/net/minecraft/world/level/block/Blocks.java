// Stand-in of Minecraft's Blocks, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.block;

/** Stand-in of Minecraft's Blocks: only the blocks the mod and the stand-in world name; written for this project's builds and tests. */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", false, false);
    public static final Block f_50069_ = new Block("stone", true, false);
    public static final Block f_49990_ = new Block("water", false, true);
    public static final Block f_49991_ = new Block("lava", false, false);
    public static final Block f_50083_ = new Block("fire", false, false);
    public static final Block f_50450_ = new Block("magma_block", true, false);
    public static final Block f_152587_ = new Block("lightning_rod", true, false);

    private Blocks() {
    }
}
