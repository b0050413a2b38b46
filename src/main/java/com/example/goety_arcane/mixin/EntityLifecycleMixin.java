/*
 * Hooks the heads of Entity.setRemoved and Entity.setPosRaw to keep a StormBoss in the world. The
 * removal guard acts only when the boss level's f_46443_ flag is unset and isPowerEvolution is
 * true. Unload and dimension-change reasons always pass, and so does any reason once
 * StormBossDefense authorizes removal. Position writes are cancelled whenever the defense object
 * rejects the jump, with no level or evolution check.
 */
package com.example.goety_arcane.mixin;

import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.StormBossDefense;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 风暴化生：拦截 {@link Entity#setRemoved} —— 区块卸载、随玩家卸载与换维度放行；
 * 未授权的 {@code KILLED} 一律 cancel，{@code DISCARDED} 仅在战斗守护窗口内 cancel。
 * <p>
 * 另在 {@link Entity#setPosRaw} 拦截被判定为非法的坐标跳变。
 */
@Mixin(Entity.class)
public abstract class EntityLifecycleMixin {
    @Inject(method = "setRemoved", at = @At("HEAD"), cancellable = true)
    private void goety_arcane$guardStormBossRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
        if (!((Object) this instanceof StormBoss boss)) {
            return;
        }
        if (boss.m_9236_().f_46443_ || !boss.isPowerEvolution()) {
            return;
        }
        // These reasons are checked before authorization, so they never consult the defense
        // object.
        if (reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION) {
            return;
        }
        StormBossDefense defense = boss.getDefense();
        if (defense.isRemovalAuthorized()) {
            return;
        }
        // An unauthorized KILLED is cancelled regardless of combat state.
        if (reason == Entity.RemovalReason.KILLED) {
            ci.cancel();
            return;
        }
        // DISCARDED is cancelled only inside the combat discard guard; outside it, and for any
        // other reason, removal proceeds.
        if (reason == Entity.RemovalReason.DISCARDED && defense.isInCombatDiscardGuard()) {
            ci.cancel();
        }
    }

    /** 拒绝 {@link StormBoss} 被 {@link StormBossDefense#shouldRejectPositionJump} 判定为非法的坐标跳变。 */
    @Inject(method = "setPosRaw", at = @At("HEAD"), cancellable = true)
    private void goety_arcane$guardStormBossBanish(double x, double y, double z, CallbackInfo ci) {
        if (!((Object) this instanceof StormBoss boss)) {
            return;
        }
        // A null defense lets the move through; otherwise the incoming x, y, z are judged before
        // they are stored.
        if (boss.getDefense() != null && boss.getDefense().shouldRejectPositionJump(boss, x, y, z)) {
            ci.cancel();
        }
    }
}
