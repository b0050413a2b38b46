// Stand-in of Minecraft's ClipContext, written for this project's builds and tests; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's ClipContext (SRG names), written for this project's builds and tests. */
public class ClipContext {
    final Vec3 f_45685_;
    final Vec3 f_45686_;
    final Block f_45687_;
    final Fluid f_45688_;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.f_45685_ = from;
        this.f_45686_ = to;
        this.f_45687_ = block;
        this.f_45688_ = fluid;
    }

    public Vec3 m_45702_() {
        return this.f_45685_;
    }

    public Vec3 m_45693_() {
        return this.f_45686_;
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
