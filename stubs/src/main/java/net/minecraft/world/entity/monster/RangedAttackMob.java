// Stand-in of Minecraft's RangedAttackMob, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in of Minecraft's RangedAttackMob (SRG names), written for this project's builds and tests. */
public interface RangedAttackMob {
    void m_6504_(LivingEntity target, float velocity);
}
