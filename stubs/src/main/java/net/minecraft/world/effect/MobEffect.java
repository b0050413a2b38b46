// Stand-in of Minecraft's MobEffect, written for this project's builds and tests; not the real class.
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's MobEffect (SRG names), written for this project's builds and tests. Effects have no periodic action here; their attribute modifiers apply while they last. */
public class MobEffect {
    private final MobEffectCategory f_19446_;
    private final int f_19447_;
    private final Map<Attribute, AttributeModifier> f_19448_ = new HashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.f_19446_ = category;
        this.f_19447_ = color;
    }

    public boolean m_19486_() {
        return this.f_19446_ == MobEffectCategory.BENEFICIAL;
    }

    /** addAttributeModifier: while the effect lasts, the attribute moves by amount × (amplifier + 1). */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        this.f_19448_.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        this.f_19448_.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
            }
        });
    }

    /** addAttributeModifiers: replaces the copies an earlier amplifier left. */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        this.m_6385_(entity, map, amplifier);
        this.f_19448_.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.m_22146_(attribute);
            if (instance != null) {
                instance.m_22125_(new AttributeModifier(modifier.m_22209_(), modifier.m_22214_(),
                        modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
            }
        });
    }

    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }
}
