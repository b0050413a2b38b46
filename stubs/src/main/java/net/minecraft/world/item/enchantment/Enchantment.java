// Stand-in of Minecraft's Enchantment, written for this project's builds and tests; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

/** Stand-in of Minecraft's Enchantment (SRG names), written for this project's builds and tests. */
public class Enchantment {
    private final EquipmentSlot[] f_44671_;

    public Enchantment(EquipmentSlot... slots) {
        this.f_44671_ = slots;
    }

    public EquipmentSlot[] slots() {
        return this.f_44671_;
    }
}
