// Stand-in of Minecraft's MobEffectCategory, written for this project's builds and tests; not the real class.
package net.minecraft.world.effect;

/** Stand-in of Minecraft's MobEffectCategory, written for this project's builds and tests. */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
