// Stand-in of Minecraft's MobEffect, written for this project's builds and tests; not the real class.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's MobEffect (SRG names), written for this project's builds and tests. Effects have no periodic action here. */
public class MobEffect {
    private final MobEffectCategory f_19446_;
    private final int f_19447_;

    protected MobEffect(MobEffectCategory category, int color) {
        this.f_19446_ = category;
        this.f_19447_ = color;
    }

    public boolean m_19486_() {
        return this.f_19446_ == MobEffectCategory.BENEFICIAL;
    }

    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }
}
