// Stand-in of Minecraft's FluidState, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.material;

import javax.annotation.Nullable;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

/** Stand-in of Minecraft's FluidState (SRG names), written for this project's builds and tests. Water and lava are the only fluids. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState(FluidTags.f_13131_);
    public static final FluidState LAVA = new FluidState(FluidTags.f_13132_);
    @Nullable
    private final TagKey<Fluid> tag;

    private FluidState(@Nullable TagKey<Fluid> tag) {
        this.tag = tag;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.equals(this.tag);
    }
}
