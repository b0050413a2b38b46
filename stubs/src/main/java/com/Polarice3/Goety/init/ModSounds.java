// Stand-in of the host magic mod's ModSounds, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's sounds, registered under the host's namespace when this class is first used. Sounds are never played. */
public final class ModSounds {
    public static final RegistryObject<SoundEvent> APOSTLE_AMBIENT = register("apostle_ambient");
    public static final RegistryObject<SoundEvent> APOSTLE_HURT = register("apostle_hurt");
    public static final RegistryObject<SoundEvent> APOSTLE_PREDEATH = register("apostle_predeath");
    public static final RegistryObject<SoundEvent> APOSTLE_DEATH = register("apostle_death");
    public static final RegistryObject<SoundEvent> APOSTLE_PREPARE_SPELL = register("apostle_prepare_spell");
    public static final RegistryObject<SoundEvent> APOSTLE_SHOOT = register("apostle_shoot");
    public static final RegistryObject<SoundEvent> APOSTLE_TELEPORT = register("apostle_teleport");
    public static final RegistryObject<SoundEvent> SHOCK_CAST = register("shock_cast");
    public static final RegistryObject<SoundEvent> THUNDERBOLT = register("thunderbolt");
    public static final RegistryObject<SoundEvent> ZAP = register("zap");

    private ModSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("goety", name);
        ForgeRegistries.SOUND_EVENTS.register(id.toString(), SoundEvent.m_262824_(id));
        return RegistryObject.create(id, ForgeRegistries.SOUND_EVENTS);
    }
}
