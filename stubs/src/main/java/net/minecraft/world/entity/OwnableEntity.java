// Stand-in of Minecraft's OwnableEntity, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

/** Stand-in of Minecraft's OwnableEntity (SRG names), written for this project's builds and tests. */
public interface OwnableEntity {
    @Nullable
    UUID m_21805_();

    @Nullable
    LivingEntity m_269323_();
}
