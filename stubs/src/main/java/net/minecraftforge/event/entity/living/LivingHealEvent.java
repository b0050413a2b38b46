// Stand-in of Forge's LivingHealEvent, written for this project's builds and tests; not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Stand-in of Forge's LivingHealEvent, posted from LivingEntity.heal; written for this project's builds and tests. */
@Cancelable
public class LivingHealEvent extends LivingEvent {
    private float amount;

    public LivingHealEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return this.amount;
    }
}
