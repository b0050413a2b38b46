// Stand-in of Minecraft's EquipmentSlot, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's EquipmentSlot (SRG names), written for this project's builds and tests. */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1), FEET(Type.ARMOR, 0), LEGS(Type.ARMOR, 1), CHEST(Type.ARMOR, 2), HEAD(Type.ARMOR, 3);

    private final Type f_20736_;
    private final int f_20737_;

    EquipmentSlot(Type type, int index) {
        this.f_20736_ = type;
        this.f_20737_ = index;
    }

    public enum Type {
        HAND, ARMOR
    }
}
