// Stand-in of Minecraft's SoundEvents, written for this project's builds and tests; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in of Minecraft's SoundEvents (SRG names): only the events the mod names; written for this project's builds and tests. */
public final class SoundEvents {
    public static final SoundEvent f_11774_ = of("entity.blaze.burn");
    public static final SoundEvent f_11862_ = of("entity.evoker.prepare_summon");
    public static final SoundEvent f_11923_ = of("entity.ghast.shoot");
    public static final SoundEvent f_11924_ = of("entity.ghast.warn");
    public static final SoundEvent f_12005_ = of("entity.generic.hurt");
    public static final SoundEvent f_12090_ = of("entity.lightning_bolt.thunder");

    private SoundEvents() {
    }

    private static SoundEvent of(String id) {
        return SoundEvent.m_262824_(new ResourceLocation(id));
    }
}
