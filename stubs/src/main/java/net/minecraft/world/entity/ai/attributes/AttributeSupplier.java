// Stand-in of Minecraft's AttributeSupplier, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** Stand-in of Minecraft's AttributeSupplier (SRG names), written for this project's builds and tests. */
public class AttributeSupplier {
    private final Map<Attribute, Double> f_22241_;

    AttributeSupplier(Map<Attribute, Double> defaults) {
        this.f_22241_ = Map.copyOf(defaults);
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    public double m_22245_(Attribute attribute) {
        Double value = this.f_22241_.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        }
        return value;
    }

    @Nullable
    public AttributeInstance m_22250_(Attribute attribute) {
        Double value = this.f_22241_.get(attribute);
        if (value == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(value);
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Double> f_22259_ = new HashMap<>();

        public Builder m_22266_(Attribute attribute) {
            this.f_22259_.put(attribute, attribute.m_22082_());
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            this.f_22259_.put(attribute, value);
            return this;
        }

        /**
         * The builder stays usable after this call; the game's builder refuses further additions
         * once it has been built.
         */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(this.f_22259_);
        }
    }
}
