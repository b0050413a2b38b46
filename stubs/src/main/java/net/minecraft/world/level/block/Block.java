// Stand-in of Minecraft's Block, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in of Minecraft's Block (SRG names), written for this project's builds and tests. A block is solid or not, and may hold a fluid. */
public class Block {
    private final String id;
    final boolean solid;
    final boolean water;
    private final BlockState f_49786_;

    public Block(String id, boolean solid, boolean water) {
        this.id = id;
        this.solid = solid;
        this.water = water;
        this.f_49786_ = new BlockState(this);
    }

    public BlockState m_49966_() {
        return this.f_49786_;
    }

    public boolean isSolid() {
        return this.solid;
    }

    public boolean holdsWater() {
        return this.water;
    }

    @Override
    public String toString() {
        return "Block{" + this.id + "}";
    }
}
