// Stand-in of Forge's LivingEvent, written for this project's builds and tests; not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's LivingEvent, written for this project's builds and tests. */
public class LivingEvent extends Event {
    private final LivingEntity livingEntity;

    public LivingEvent(LivingEntity entity) {
        this.livingEntity = entity;
    }

    public LivingEntity getEntity() {
        return this.livingEntity;
    }
}
