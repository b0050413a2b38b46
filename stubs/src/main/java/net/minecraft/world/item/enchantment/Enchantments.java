// Stand-in of Minecraft's Enchantments, written for this project's builds and tests; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

/** Stand-in of Minecraft's Enchantments (SRG names): only the enchantments named here; written for this project's builds and tests. */
public final class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    public static final Enchantment f_44965_ = new Enchantment(ARMOR);
    public static final Enchantment f_44968_ = new Enchantment(ARMOR);
    public static final Enchantment f_44969_ = new Enchantment(ARMOR);
    public static final Enchantment f_44972_ = new Enchantment(ARMOR);
    public static final Enchantment f_44981_ = new Enchantment(EquipmentSlot.MAINHAND);

    private Enchantments() {
    }
}
