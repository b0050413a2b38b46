/*
 * Gives static access to the synched-data key under which LivingEntity stores its health; Mixin
 * generates the body at runtime.
 */
package com.example.goety_arcane.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 暴露 {@link LivingEntity#DATA_HEALTH_ID} 供 {@link SynchedEntityDataMixin} 识别血量写入。
 */
@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("DATA_HEALTH_ID")
    static EntityDataAccessor<Float> getDataHealthId() {
        // Mixin replaces this body when the accessor is applied, so this throw runs only if the
        // mixin was never applied.
        throw new AssertionError();
    }
}
