// Stand-in of Minecraft's ServerLevelAccessor, written for this project's builds and tests; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;

/** Stand-in of Minecraft's ServerLevelAccessor (SRG names), written for this project's builds and tests. */
public interface ServerLevelAccessor {
    RandomSource m_213780_();

    DifficultyInstance m_6436_(BlockPos pos);
}
