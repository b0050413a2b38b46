package com.example.goety_arcane;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config of the mod.
 */
public class GoetyConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Whole percent taken off the storm boss's damage while it is boosted; 30 leaves 70%.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> APOSTLE_NETHER_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.push("storm_boss");
        APOSTLE_NETHER_DAMAGE_REDUCTION = BUILDER.comment("Percent of damage the storm boss ignores while boosted")
                .defineInRange("apostleNetherDamageReduction", 30, 0, 100);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
