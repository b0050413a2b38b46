/*
 * Guards StormBoss tracked data at both SynchedEntityData write paths, set and assignValue. The
 * hooks act only when the owner f_135344_ is a StormBoss whose level f_46443_ flag is unset and
 * whose isPowerEvolution is true. Unauthorized health writes are replaced by
 * StormBossDefense.onExternalHealthWrite's filtered value. Writes with bit 1 of the mob flags byte
 * set are stopped unless authorized, or unless the boss has f_19797_ at 0 or below or m_21224_
 * holds. assignValue also rejects any accessor that StormBoss.isProtectedBossAccessor reports.
 */
package com.example.goety_arcane.mixin;

import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.StormBossDefense;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 风暴化生守卫层：在 {@link SynchedEntityData#set} / {@code assignValue} 处拦截对 {@link StormBoss} 的数据写入。
 * <ul>
 *   <li>血量写入：通过 {@link StormBossDefense#isHealthWriteAuthorized()} 放行的写入直接生效；
 *       外部写入经 {@link StormBossDefense#onExternalHealthWrite} 过滤，并以过滤值代替原值。</li>
 *   <li>NoAI 标志：目标存活时拒绝未授权的带 NoAI bit 的写入。</li>
 *   <li>受保护访问器：{@code assignValue} 路径一律拒绝。</li>
 * </ul>
 */
@Mixin(SynchedEntityData.class)
public abstract class SynchedEntityDataMixin {
    /**
     * The entity owning this data; both hooks return at once unless it is a StormBoss.
     */
    @Shadow @Final private Entity f_135344_;
    /**
     * Container-level dirty flag, raised together with the item's own flag when a filtered health
     * value is stored directly.
     */
    @Shadow private boolean f_135348_;

    /**
     * 拦截直接调用 {@link SynchedEntityData#set} 的写入路径。
     */
    @Inject(
            method = "set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;Z)V",
            at = @At("HEAD"),
            cancellable = true)
    private <T> void goety_arcane$guardSet(EntityDataAccessor<T> accessor, T value, boolean force, CallbackInfo ci) {
        if (!(this.f_135344_ instanceof StormBoss boss)) {
            return;
        }
        if (boss.m_9236_().f_46443_ || !boss.isPowerEvolution()) {
            return;
        }

        // Accessors are compared by identity, and the value must be a Float for the health rule to
        // apply.
        if (accessor == LivingEntityAccessor.getDataHealthId() && value instanceof Float hp) {
            StormBossDefense defense = boss.getDefense();
            // 授权写入直接放行；外部写入由 onExternalHealthWrite 过滤
            if (defense.isHealthWriteAuthorized()) {
                return;
            }
            float filtered = defense.onExternalHealthWrite(boss, hp);
            // A filtered value within 1e-5 of the requested one lets the original write proceed
            // untouched; otherwise the original write is cancelled.
            if (Math.abs(filtered - hp) > 1.0E-5F) {
                ci.cancel();
                // 过滤值与当前血量不同时，经授权路径写入过滤值
                if (Math.abs(filtered - boss.readVanillaHealthRaw()) > 1.0E-5F) {
                    defense.writeAuthorizedHealth(boss, filtered);
                }
            }
            return;
        }

        if (accessor == MobAccessor.getDataMobFlagsId() && value instanceof Byte flags) {
            // All four conditions must hold: bit 1 set, f_19797_ above 0, m_21224_ false, and no
            // NoAI authorization.
            if ((flags & 1) != 0 && boss.f_19797_ > 0 && !boss.m_21224_() && !boss.getDefense().isNoAiWriteAuthorized()) {
                // Clearing only bit 1 keeps the other flags; for example, 0b0101 becomes 0b0100.
                byte clean = (byte) (flags & ~1);
                ci.cancel();
                if (clean != flags) {
                    ((SynchedEntityData) (Object) this).m_276349_(
                            MobAccessor.getDataMobFlagsId(), clean, force);
                }
            }
        }
    }

    /**
     * 拦截通过 {@code assignValue} 的写入路径。
     */
    @Inject(method = "assignValue", at = @At("HEAD"), cancellable = true)
    private void goety_arcane$guardAssignValue(SynchedEntityData.DataItem<?> dataItem,
                                               SynchedEntityData.DataValue<?> dataValue,
                                               CallbackInfo ci) {
        if (!(this.f_135344_ instanceof StormBoss boss)) {
            return;
        }
        if (boss.m_9236_().f_46443_ || !boss.isPowerEvolution()) {
            return;
        }

        EntityDataAccessor<?> accessor = dataItem.m_135396_();
        // Unlike set, this path always stores the filtered value, even when it equals the incoming
        // one.
        if (accessor == LivingEntityAccessor.getDataHealthId()
                && dataValue.f_252525_() instanceof Float hp) {
            StormBossDefense defense = boss.getDefense();
            if (defense.isHealthWriteAuthorized()) {
                return;
            }
            float filtered = defense.onExternalHealthWrite(boss, hp);
            // 将过滤值直接写入 DataItem 并标记为脏
            @SuppressWarnings("unchecked")
            SynchedEntityData.DataItem<Float> floatItem = (SynchedEntityData.DataItem<Float>) dataItem;
            // The value is written straight into the item with both dirty flags raised, and the
            // normal assignment is cancelled.
            floatItem.m_135397_(filtered);
            floatItem.m_135401_(true);
            this.f_135348_ = true;
            ci.cancel();
            return;
        }

        if (accessor == MobAccessor.getDataMobFlagsId()
                && dataValue.f_252525_() instanceof Byte flags) {
            // Here the whole incoming byte is dropped, other bits included, instead of clearing
            // bit 1 as set does.
            if ((flags & 1) != 0 && boss.f_19797_ > 0 && !boss.m_21224_() && !boss.getDefense().isNoAiWriteAuthorized()) {
                ci.cancel();
                return;
            }
        }

        // 拒绝对受保护访问器的赋值
        if (StormBoss.isProtectedBossAccessor(accessor)) {
            ci.cancel();
        }
    }
}
