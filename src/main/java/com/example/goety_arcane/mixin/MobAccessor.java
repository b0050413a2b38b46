package com.example.goety_arcane.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 暴露 {@link Mob#DATA_MOB_FLAGS_ID} 供 {@link SynchedEntityDataMixin} 识别「禁用 AI」的 flag 写入。
 */
@Mixin(Mob.class)
public interface MobAccessor {
    @Accessor("DATA_MOB_FLAGS_ID")
    static EntityDataAccessor<Byte> getDataMobFlagsId() {
        // Mixin supplies the real body. This throw runs only if the accessor was never applied.
        throw new AssertionError();
    }
}
