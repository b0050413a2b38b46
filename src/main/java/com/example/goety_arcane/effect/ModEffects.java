/*
 * Holds the mod's deferred register of mob effects, which the mod class attaches to the mod bus.
 * It also declares the single effect: a harmful effect with a fixed colour whose anonymous
 * subclass is empty, so it behaves as a plain MobEffect.
 */
package com.example.goety_arcane.effect;

import com.example.goety_arcane.GoetyArcaneMod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, GoetyArcaneMod.MOD_ID);

    /** Kept on a boosted storm boss's target. */
    public static final RegistryObject<MobEffect> LIGHTNING_MARK = EFFECTS.register("lightning_mark",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4FC3F7) { });

    private ModEffects() {
    }
}
