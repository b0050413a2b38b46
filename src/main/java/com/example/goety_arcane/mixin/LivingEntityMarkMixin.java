/*
 * Applies PowerMarkSystem's anti-heal rules to LivingEntity.heal and setHealth. For heal, a head
 * inject cancels positive amounts on isHealBlocked targets, and an argument modifier halves
 * positive amounts on isHealHalved targets. setHealth is guarded separately because raising health
 * through it does not pass through heal. Each hook does nothing when the level's f_46443_ flag is
 * set.
 */
package com.example.goety_arcane.mixin;

import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.StormBoss;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 印记对治疗的影响：禁止回血 / 治疗减半 / 强阻抗。
 * <p>
 * 同时拦截 LivingEntity.heal 与 LivingEntity.setHealth 两条路径。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMarkMixin {
    /**
     * 被判定为禁止回血的目标：服务端取消正向治疗。
     */
    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void goety_arcane$blockMarkedHeal(float healAmount, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Zero or negative amounts are never cancelled, even on a blocked target.
        if (!self.m_9236_().f_46443_ && healAmount > 0.0F
                && PowerMarkSystem.isHealBlocked(self)) {
            ci.cancel();
        }
    }

    /**
     * 治疗减半：服务端将正向治疗量减半。
     */
    @ModifyVariable(method = "heal", at = @At("HEAD"), argsOnly = true)
    private float goety_arcane$halveMarkedHeal(float healAmount) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!self.m_9236_().f_46443_ && healAmount > 0.0F
                && PowerMarkSystem.isHealHalved(self)) {
            // For example, a heal of 6 arrives as 3.
            return healAmount * 0.5F;
        }
        return healAmount;
    }

    /**
     * 强阻抗目标：取消不超过最大生命 35% 的 setHealth 回血，更大幅度的回血放行。
     * <p>
     * {@link StormBoss} 的授权血量写入与二阶段设置期间无条件放行。
     */
    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    private void goety_arcane$blockMarkedSetHealthHeal(float newHealth, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Writes made while f_19797_ is 0 or less skip the guard entirely.
        if (self.m_9236_().f_46443_ || self.f_19797_ <= 0) {
            return;
        }
        if (self instanceof StormBoss boss) {
            // The boss bypass comes before the mark check, so authorized or second-phase setup
            // writes pass even under strong anti-heal.
            if (boss.getDefense().isHealthWriteAuthorized() || boss.isSettingUpSecond()) {
                return;
            }
        }
        if (!PowerMarkSystem.hasStrongAntiHeal(self)) {
            return;
        }
        float curHealth = self.m_21223_();
        // Only increases are judged; lowering or unchanged writes pass.
        float delta = newHealth - curHealth;
        if (delta <= 0.0F) {
            return;
        }
        // The threshold is 35% of m_21233_: with 100, a rise of 30 is cancelled and a rise of 40
        // passes.
        if (delta > self.m_21233_() * 0.35F) {
            return;
        }
        ci.cancel();
    }
}
