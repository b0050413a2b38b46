// Stand-in of the host magic mod's BlockFinder, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Block searches: ground heights, free summon spots, lightning rods and line of sight to a block. */
public final class BlockFinder {
    private static final int TRIES = 16;

    private BlockFinder() {
    }

    private static boolean solid(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60804_(level, pos);
    }

    /** A standing spot: not solid, with a solid block below. */
    private static boolean standable(Level level, BlockPos pos) {
        return !solid(level, pos) && solid(level, pos.m_7495_());
    }

    /**
     * The Y of the nearest standing spot in the column of {@code pos}: searched downward, then upward, at most
     * {@code range} blocks; {@code pos}'s own Y when there is none.
     */
    public static double findNearestGroundY(Level level, BlockPos pos, int range) {
        for (int dy = 0; dy <= range; dy++) {
            if (standable(level, pos.m_6625_(dy))) {
                return pos.m_123342_() - dy;
            }
        }
        for (int dy = 1; dy <= range; dy++) {
            if (standable(level, pos.m_6630_(dy))) {
                return pos.m_123342_() + dy;
            }
        }
        return pos.m_123342_();
    }

    /** The Y of the ground below the entity (the top of the first solid block under it), without moving it. */
    public static double moveDownToGround(Entity entity) {
        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        while (pos.m_123342_() > level.m_141937_() && !solid(level, pos.m_7495_())) {
            pos = pos.m_7495_();
        }
        return pos.m_123342_();
    }

    private static boolean fits(Level level, Entity entity, BlockPos pos) {
        double half = entity.m_20205_() / 2.0D;
        double x = pos.m_123341_() + 0.5D;
        double z = pos.m_123343_() + 0.5D;
        return level.m_45756_(entity, new AABB(x - half, pos.m_123342_(), z - half, x + half, pos.m_123342_() + entity.m_20206_(), z + half));
    }

    private static BlockPos grounded(Level level, BlockPos pos, int range) {
        return new BlockPos(pos.m_123341_(), (int) Math.floor(findNearestGroundY(level, pos, range)), pos.m_123343_());
    }

    /** A grounded spot near {@code pos} (within 3 blocks) where the entity fits; {@code pos} when none is found. */
    public static BlockPos SummonRadius(BlockPos pos, Entity entity, Level level) {
        return SummonRadius(pos, entity, level, 3);
    }

    /** A grounded spot within {@code radius} blocks of {@code pos} where the entity fits; {@code pos} when none is found. */
    public static BlockPos SummonRadius(BlockPos pos, Entity entity, Level level, int radius) {
        RandomSource random = level.m_213780_();
        for (int i = 0; i < TRIES; i++) {
            BlockPos candidate = i == 0 ? pos : pos.m_7918_(random.m_216339_(-radius, radius), 0, random.m_216339_(-radius, radius));
            candidate = grounded(level, candidate, radius);
            if (fits(level, entity, candidate)) {
                return candidate;
            }
        }
        return pos;
    }

    /** Like {@link #SummonRadius(BlockPos, Entity, Level, int)}, but the spot must also be in the caster's sight. */
    public static BlockPos SummonRadiusSight(BlockPos pos, LivingEntity caster, Entity entity, ServerLevel level, int radius) {
        RandomSource random = level.m_213780_();
        for (int i = 0; i < TRIES; i++) {
            BlockPos candidate = i == 0 ? pos : pos.m_7918_(random.m_216339_(-radius, radius), 0, random.m_216339_(-radius, radius));
            candidate = grounded(level, candidate, radius);
            if (fits(level, entity, candidate) && canSeeBlock(caster, candidate)) {
                return candidate;
            }
        }
        return SummonRadius(pos, entity, level, radius);
    }

    /** The standing spot in the column of {@code pos} nearest to the caster's height (within 8 blocks); {@code pos} when none. */
    public static BlockPos SummonPosition(LivingEntity caster, BlockPos pos) {
        BlockPos start = new BlockPos(pos.m_123341_(), caster.m_20183_().m_123342_(), pos.m_123343_());
        return grounded(caster.m_9236_(), start, 8);
    }

    /**
     * A grounded spot within {@code radius} blocks of {@code pos}, searched {@code height} blocks up and down, that is
     * not water; {@code pos} when none is found.
     */
    public static BlockPos SummonWaterAwayRadius(BlockPos pos, Entity entity, ServerLevel level, int radius, int height) {
        RandomSource random = level.m_213780_();
        for (int i = 0; i < TRIES; i++) {
            BlockPos candidate = i == 0 ? pos : pos.m_7918_(random.m_216339_(-radius, radius), 0, random.m_216339_(-radius, radius));
            candidate = grounded(level, candidate, height);
            if (!level.m_8055_(candidate).m_60713_(Blocks.f_49990_) && !solid(level, candidate)) {
                return candidate;
            }
        }
        return pos;
    }

    /** A lightning rod within {@code range} blocks of {@code pos} (a cube), the nearest one first. */
    public static Optional<BlockPos> findLightningRod(ServerLevel level, BlockPos pos, int range) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos candidate = pos.m_7918_(x, y, z);
                    if (level.m_8055_(candidate).m_60713_(Blocks.f_152587_)) {
                        double distance = x * x + y * y + z * z;
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = candidate;
                        }
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }

    /** Whether the line from the entity's eyes to the block's centre meets no other solid block. */
    public static boolean canSeeBlock(Entity entity, BlockPos pos) {
        Vec3 from = entity.m_146892_();
        Vec3 to = Vec3.m_82539_(pos);
        BlockHitResult hit = entity.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(pos);
    }
}
