// Stand-in of Minecraft's BlockState, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in of Minecraft's BlockState (SRG names), written for this project's builds and tests. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return this.block;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    public boolean m_60795_() {
        return this.block == Blocks.f_50016_;
    }

    public boolean m_280555_() {
        return this.block.isSolid();
    }

    public boolean m_60804_(Level level, BlockPos pos) {
        return this.block.isSolid();
    }

    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        return this.block.isSolid();
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return this.block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}
