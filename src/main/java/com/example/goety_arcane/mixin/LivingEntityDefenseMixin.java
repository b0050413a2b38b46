/*
 * Raises the value returned by LivingEntity.getMaxHealth for a StormBoss up to
 * StormBoss.RIGHT_WEATHER_HEALTH. This applies only when the level's f_46443_ flag is unset and
 * isPowerEvolution is true.
 */
package com.example.goety_arcane.mixin;

import com.example.goety_arcane.entity.StormBoss;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 风暴化生：服务端强制 {@link StormBoss} 的最大生命不低于 697。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityDefenseMixin {
    @Inject(method = "getMaxHealth", at = @At("RETURN"), cancellable = true)
    private void goety_arcane$enforceStormBossMaxHealth(CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof StormBoss boss)) {
            return;
        }
        if (boss.m_9236_().f_46443_ || !boss.isPowerEvolution()) {
            return;
        }
        float floor = StormBoss.RIGHT_WEATHER_HEALTH;
        // Only raises the value: a result below the floor is replaced by the floor, and one at or
        // above it is returned unchanged.
        if (cir.getReturnValueF() < floor) {
            cir.setReturnValue(floor);
        }
    }
}
