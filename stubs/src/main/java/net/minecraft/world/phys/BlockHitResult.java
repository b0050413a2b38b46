// Stand-in of Minecraft's BlockHitResult, written for this project's builds and tests; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Stand-in of Minecraft's BlockHitResult (SRG names), written for this project's builds and tests. */
public class BlockHitResult extends HitResult {
    private final Direction f_82410_;
    private final BlockPos f_82411_;
    private final boolean f_82412_;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean miss) {
        super(location);
        this.f_82410_ = direction;
        this.f_82411_ = pos;
        this.f_82412_ = miss;
    }

    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(location, direction, pos, true);
    }

    public BlockPos m_82425_() {
        return this.f_82411_;
    }

    @Override
    public Type m_6662_() {
        return this.f_82412_ ? Type.MISS : Type.BLOCK;
    }
}
