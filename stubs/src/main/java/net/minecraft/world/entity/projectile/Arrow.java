// Stand-in of Minecraft's Arrow, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in of Minecraft's Arrow (SRG names), written for this project's builds and tests. Tipped arrows do not exist here. */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    @Override
    protected void m_8097_() {
    }

    public void m_36878_(ItemStack stack) {
    }
}
