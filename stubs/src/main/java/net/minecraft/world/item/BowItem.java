// Stand-in of Minecraft's BowItem, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.world.entity.projectile.AbstractArrow;

/** Stand-in of Minecraft's BowItem (SRG names, with Forge's customArrow), written for this project's builds and tests. */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    public static float m_40661_(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public Predicate<ItemStack> m_6442_() {
        return f_43005_;
    }

    public AbstractArrow customArrow(AbstractArrow arrow) {
        return arrow;
    }
}
