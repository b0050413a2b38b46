// Stand-in of Minecraft's EntityHitResult, written for this project's builds and tests; not the real class.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Stand-in of Minecraft's EntityHitResult (SRG names), written for this project's builds and tests. */
public class EntityHitResult extends HitResult {
    private final Entity f_82437_;

    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.f_82437_ = entity;
    }

    public Entity m_82443_() {
        return this.f_82437_;
    }

    @Override
    public Type m_6662_() {
        return Type.ENTITY;
    }
}
