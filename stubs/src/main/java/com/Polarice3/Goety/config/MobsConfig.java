// Stand-in of the host magic mod's MobsConfig, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Mob behaviour settings, holding their defaults until set. */
public final class MobsConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue ApostleCritArrows = BUILDER.define("apostleCritArrows", true);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private MobsConfig() {
    }
}
