// Stand-in of Minecraft's AttributeMap, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's AttributeMap (SRG names), written for this project's builds and tests. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> f_22139_ = new HashMap<>();
    private final AttributeSupplier f_22142_;

    public AttributeMap(AttributeSupplier supplier) {
        this.f_22142_ = supplier;
    }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = this.f_22139_.get(attribute);
        if (instance == null) {
            instance = this.f_22142_.m_22250_(attribute);
            if (instance != null) {
                this.f_22139_.put(attribute, instance);
            }
        }
        return instance;
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = this.f_22139_.get(attribute);
        return instance != null ? instance.m_22135_() : this.f_22142_.m_22245_(attribute);
    }

    public CompoundTag m_22180_() {
        CompoundTag tag = new CompoundTag();
        for (AttributeInstance instance : this.f_22139_.values()) {
            // Writes a compound keyed by registry name; the game writes a list whose entries carry
            // the attribute name inside them.
            tag.m_128365_(String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(instance.m_22099_())), instance.m_22136_());
        }
        return tag;
    }

    public void m_22168_(CompoundTag tag) {
        for (String id : tag.m_128431_()) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id));
            AttributeInstance instance = attribute == null ? null : this.m_22146_(attribute);
            if (instance != null) {
                instance.m_22145_(tag.m_128469_(id));
            }
        }
    }
}
