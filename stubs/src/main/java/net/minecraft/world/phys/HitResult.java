// Stand-in of Minecraft's HitResult, written for this project's builds and tests; not the real class.
package net.minecraft.world.phys;

/** Stand-in of Minecraft's HitResult (SRG names), written for this project's builds and tests. */
public abstract class HitResult {
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    public Vec3 m_82450_() {
        return this.f_82445_;
    }

    public abstract Type m_6662_();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
