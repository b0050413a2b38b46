// Stand-in of the host magic mod's ModParticleTypes, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's particle types, registered under the host's namespace when this class is first used. Particles are never drawn. */
public final class ModParticleTypes {
    public static final RegistryObject<SimpleParticleType> NONE = register("none");
    public static final RegistryObject<SimpleParticleType> BIG_SOUL_FIRE = register("big_soul_fire");
    public static final RegistryObject<SimpleParticleType> HEAL_EFFECT = register("heal_effect");
    public static final RegistryObject<SimpleParticleType> SPELL_ELECTRIC = register("spell_electric");
    public static final RegistryObject<SimpleParticleType> WATER_TRAIL = register("water_trail");

    private ModParticleTypes() {
    }

    private static RegistryObject<SimpleParticleType> register(String name) {
        ParticleType<?> type = new SimpleParticleType("goety:" + name);
        ForgeRegistries.PARTICLE_TYPES.register("goety:" + name, type);
        return RegistryObject.create(new ResourceLocation("goety", name), ForgeRegistries.PARTICLE_TYPES);
    }
}
