// Stand-in of Forge's ForgeEventFactory, written for this project's builds and tests; not the real class.
package net.minecraftforge.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHealEvent;

/** Stand-in of Forge's ForgeEventFactory, written for this project's builds and tests. */
public final class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    public static float onLivingHeal(LivingEntity entity, float amount) {
        LivingHealEvent event = new LivingHealEvent(entity, amount);
        return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
    }
}
