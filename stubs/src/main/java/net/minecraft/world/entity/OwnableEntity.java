// Stand-in of Minecraft's OwnableEntity, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

/** Stand-in of Minecraft's OwnableEntity (SRG names), written for this project's builds and tests. */
public interface OwnableEntity {
    @Nullable
    LivingEntity m_269323_();
}
