// Stand-in of Minecraft's AttributeModifier, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** Stand-in of Minecraft's AttributeModifier (SRG names), written for this project's builds and tests. Modifiers are equal by id. */
public class AttributeModifier {
    private final UUID f_22192_;
    private final String f_22193_;
    private final double f_22190_;
    private final Operation f_22191_;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.f_22192_ = id;
        this.f_22193_ = name;
        this.f_22190_ = amount;
        this.f_22191_ = operation;
    }

    public UUID m_22209_() {
        return this.f_22192_;
    }

    public String m_22214_() {
        return this.f_22193_;
    }

    public Operation m_22217_() {
        return this.f_22191_;
    }

    public double m_22218_() {
        return this.f_22190_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.f_22192_.equals(this.f_22192_);
    }

    @Override
    public int hashCode() {
        return this.f_22192_.hashCode();
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
