// Stand-in of the host magic mod's GoetyEffects, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's effects, registered under the host's namespace when this class is first used. They have no periodic action here. */
public final class GoetyEffects {
    public static final RegistryObject<MobEffect> BURN_HEX = register("burn_hex", MobEffectCategory.HARMFUL, 0xE25822);
    public static final RegistryObject<MobEffect> CURSED = register("cursed", MobEffectCategory.HARMFUL, 0x4B0082);
    public static final RegistryObject<MobEffect> STUNNED = register("stunned", MobEffectCategory.HARMFUL, 0xFFFF55);
    public static final RegistryObject<MobEffect> BUFF = register("buff", MobEffectCategory.BENEFICIAL, 0xFFAA00);
    public static final RegistryObject<MobEffect> SHIELDING = register("shielding", MobEffectCategory.BENEFICIAL, 0x55FFFF);
    public static final RegistryObject<MobEffect> REPULSIVE = register("repulsive", MobEffectCategory.BENEFICIAL, 0xAAAAAA);
    public static final RegistryObject<MobEffect> ELECTRIFIED = register("electrified", MobEffectCategory.BENEFICIAL, 0x5555FF);

    private GoetyEffects() {
    }

    private static RegistryObject<MobEffect> register(String name, MobEffectCategory category, int color) {
        ResourceLocation id = new ResourceLocation("goety", name);
        ForgeRegistries.MOB_EFFECTS.register(id.toString(), new MobEffect(category, color) {
        });
        return RegistryObject.create(id, ForgeRegistries.MOB_EFFECTS);
    }
}
