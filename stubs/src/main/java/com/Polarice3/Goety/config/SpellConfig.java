// Stand-in of the host magic mod's SpellConfig, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Spell settings, holding their defaults until set. */
public final class SpellConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.DoubleValue SpellDamageMultiplier = BUILDER.defineInRange("spellDamageMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue BiomineDamage = BUILDER.defineInRange("biomineDamage", 4.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private SpellConfig() {
    }
}
