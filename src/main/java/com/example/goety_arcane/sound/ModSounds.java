/*
 * Declares the mod's sound events on one deferred register. Each constant queues a supplier that
 * builds its event from the mod id and its name. The events exist only once SOUNDS has been added
 * to the mod event bus and registration runs.
 */
package com.example.goety_arcane.sound;

import com.example.goety_arcane.GoetyArcaneMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * SOUNDS stays above the constants because static fields initialise in text order; below them,
     * register would find SOUNDS still null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, GoetyArcaneMod.MOD_ID);

    public static final RegistryObject<SoundEvent> STORM_BOSS_CAST = register("storm_boss_cast");
    public static final RegistryObject<SoundEvent> STORM_BOSS_PREPARE_SPELL = register("storm_boss_prepare_spell");
    public static final RegistryObject<SoundEvent> STORM_BOSS_PREPARE_SUMMON = register("storm_boss_prepare_summon");
    public static final RegistryObject<SoundEvent> SUMMON_STORM_BOSS_MOOD = register("summon_storm_boss_mood");
    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_AMBIENT = register("aegis_totem_ambient");
    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_HURT = register("aegis_totem_hurt");
    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_DEATH = register("aegis_totem_death");
    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_GOLD_ATTACK = register("aegis_totem_gold_attack");
    public static final RegistryObject<SoundEvent> BOUNCY_BLAZE_AMBIENT = register("bouncy_blaze_ambient");
    public static final RegistryObject<SoundEvent> BOUNCY_BLAZE_DEATH = register("bouncy_blaze_death");
    public static final RegistryObject<SoundEvent> BOLT_IMPACT = register("bolt_impact");

    private ModSounds() {
    }

    /**
     * A name such as bolt_impact gives the event id mod id:bolt_impact. A repeated name makes the
     * deferred register throw, and uppercase or other invalid path characters make
     * ResourceLocation throw.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(GoetyArcaneMod.MOD_ID, name)));
    }
}
