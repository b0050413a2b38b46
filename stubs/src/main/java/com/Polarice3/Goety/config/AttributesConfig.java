// Stand-in of the host magic mod's AttributesConfig, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Mob attribute settings, holding their defaults until set. */
public final class AttributesConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.DoubleValue ApostleHealth = BUILDER.defineInRange("apostleHealth", 320.0D, 1.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue ApostleArmor = BUILDER.defineInRange("apostleArmor", 12.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue ApostleToughness = BUILDER.defineInRange("apostleToughness", 6.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue ApostleDamageCap = BUILDER.defineInRange("apostleDamageCap", 20.0D, 1.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.IntValue ApostleBowDamage = BUILDER.defineInRange("apostleBowDamage", 2, 1, Integer.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue BlazeServantHealth = BUILDER.defineInRange("blazeServantHealth", 20.0D, 1.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue BlazeServantMeleeDamage = BUILDER.defineInRange("blazeServantMeleeDamage", 4.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue BlazeServantArmor = BUILDER.defineInRange("blazeServantArmor", 4.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue BlazeServantRangeDamage = BUILDER.defineInRange("blazeServantRangeDamage", 3.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue MiniGhastHealth = BUILDER.defineInRange("miniGhastHealth", 10.0D, 1.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec.DoubleValue MiniGhastDamage = BUILDER.defineInRange("miniGhastDamage", 2.0D, 0.0D, Double.MAX_VALUE);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private AttributesConfig() {
    }
}
