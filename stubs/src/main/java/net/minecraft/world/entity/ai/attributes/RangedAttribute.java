// Stand-in of Minecraft's RangedAttribute, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

/** Stand-in of Minecraft's RangedAttribute (SRG names), written for this project's builds and tests. */
public class RangedAttribute extends Attribute {
    private final double f_22307_;
    private final double f_22308_;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.f_22307_ = min;
        this.f_22308_ = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? this.f_22307_ : Mth.m_14008_(value, this.f_22307_, this.f_22308_);
    }
}
