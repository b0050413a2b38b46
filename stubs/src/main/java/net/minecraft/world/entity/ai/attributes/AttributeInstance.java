// Stand-in of Minecraft's AttributeInstance, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** Stand-in of Minecraft's AttributeInstance (SRG names), written for this project's builds and tests. */
public class AttributeInstance {
    private final Attribute f_22087_;
    private final Map<UUID, AttributeModifier> f_22090_ = new LinkedHashMap<>();
    private final Set<AttributeModifier> f_22091_ = new HashSet<>();
    private double f_22092_;

    public AttributeInstance(Attribute attribute) {
        this.f_22087_ = attribute;
        this.f_22092_ = attribute.m_22082_();
    }

    public Attribute m_22099_() {
        return this.f_22087_;
    }

    public double m_22115_() {
        return this.f_22092_;
    }

    public void m_22100_(double base) {
        this.f_22092_ = base;
    }

    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new HashSet<>(this.f_22090_.values()));
    }

    public boolean m_22109_(AttributeModifier modifier) {
        return this.f_22090_.containsKey(modifier.m_22209_());
    }

    public void m_22118_(AttributeModifier modifier) {
        if (this.f_22090_.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22125_(AttributeModifier modifier) {
        this.m_22118_(modifier);
        this.f_22091_.add(modifier);
    }

    public void m_22120_(UUID id) {
        AttributeModifier modifier = this.f_22090_.remove(id);
        if (modifier != null) {
            this.f_22091_.remove(modifier);
        }
    }

    public void m_22130_(AttributeModifier modifier) {
        this.m_22120_(modifier.m_22209_());
    }

    public double m_22135_() {
        double base = this.f_22092_;
        for (AttributeModifier m : this.f_22090_.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) {
                base += m.m_22218_();
            }
        }
        double value = base;
        for (AttributeModifier m : this.f_22090_.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += base * m.m_22218_();
            }
        }
        for (AttributeModifier m : this.f_22090_.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0D + m.m_22218_();
            }
        }
        return this.f_22087_.m_6740_(value);
    }

    /** save: the base value and the permanent modifiers. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("Base", this.f_22092_);
        // Modifiers go into a compound keyed by id text; the game writes a list of modifier tags,
        // each holding its own UUID, so saved data differs in shape.
        CompoundTag mods = new CompoundTag();
        for (AttributeModifier m : this.f_22091_) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", m.m_22214_());
            t.m_128347_("Amount", m.m_22218_());
            t.m_128405_("Operation", m.m_22217_().ordinal());
            mods.m_128365_(m.m_22209_().toString(), t);
        }
        tag.m_128365_("Modifiers", mods);
        return tag;
    }

    public void m_22145_(CompoundTag tag) {
        this.f_22092_ = tag.m_128459_("Base");
        CompoundTag mods = tag.m_128469_("Modifiers");
        for (String id : mods.m_128431_()) {
            CompoundTag t = mods.m_128469_(id);
            // A bad id or operation number throws here, whereas the game's modifier loading logs
            // and skips such an entry.
            AttributeModifier m = new AttributeModifier(UUID.fromString(id), t.m_128461_("Name"), t.m_128459_("Amount"),
                    AttributeModifier.Operation.values()[t.m_128451_("Operation")]);
            this.m_22120_(m.m_22209_());
            this.m_22125_(m);
        }
    }
}
