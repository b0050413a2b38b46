/*
 * Defines a guardian-based servant whose only attack is a stationary water jet run by one goal.
 * The goal starts when the target is alive, passes the sentinel's m_142582_ check and is close
 * enough. It then aims for a charge period and hurts the target on every tick until the run's tick
 * budget is spent or the target leaves range or that check fails. When the true owner is an
 * evolved StormBoss, the ranges and damage grow and extra strikes and marks are added. An
 * attack-target id on GuardianServant is set by reflection when a run starts and cleared when it
 * ends.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.ally.GuardianServant;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.effect.PowerMarkSystem;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 深渊哨兵 - Storm Boss的特殊召唤物
 * 
 * 攻击逻辑:
 * - 瞄准目标 0.5秒
 * - 持续水流攻击至多5秒(或目标脱战)
 * - 每tick造成4点大潮涌伤害(进化后6点)
 * - 巨大水柱粒子持续喷射
 */
public class AbyssSentinel extends GuardianServant {

    public AbyssSentinel(EntityType<? extends Owned> type, Level worldIn) {
        super(type, worldIn);
    }

    @Override
    protected void m_8099_() {
        // Held in a local so its flags can be changed after it is added; the MOVE and LOOK flags
        // match the water jet's, so the jet at priority 3 wins while it runs.
        MoveTowardsRestrictionGoal moveTowardsRestrictionGoal = new MoveTowardsRestrictionGoal(this, 1.0D);
        this.f_21345_.m_25352_(3, new WaterJetAttackGoal(this));
        this.f_21345_.m_25352_(5, moveTowardsRestrictionGoal);
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        moveTowardsRestrictionGoal.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Adds an owner-following goal at priority 4, ranked between the water jet and the restriction
     * move.
     */
    public void followGoal() {
        this.f_21345_.m_25352_(4, new Summoned.FollowOwnerWaterGoal(this, 1.0D, 10.0F, 2.0F));
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22281_, 6.0D)  // 伤害
                .m_22268_(Attributes.f_22279_, 0.5D)  // 移速
                .m_22268_(Attributes.f_22277_, 16.0D) // 跟随距离
                .m_22268_(Attributes.f_22276_, 30.0D); // 生命值
    }

    public Predicate<Entity> summonPredicate() {
        // Matches any AbyssSentinel, subclasses included, and nothing else.
        return entity -> entity instanceof AbyssSentinel;
    }

    // ===== 水流攻击AI =====
    
    static class WaterJetAttackGoal extends Goal {
        private final AbyssSentinel sentinel;
        /**
         * Reset to zero at start and incremented before the damage check each tick, so charging
         * covers values 1 to 9 and damage covers 10 to 109.
         */
        private int attackTime;
        private static final int CHARGE_TIME = 10; // 0.5秒准备(10 tick)
        private static final int HOLD_TIME = 100; // 5秒攻击(100 tick)
        
        public WaterJetAttackGoal(AbyssSentinel sentinel) {
            this.sentinel = sentinel;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.sentinel.m_5448_();
            // 永恒风暴进化后：攻击范围扩展到16格
            double maxRangeSq = sentinel.getTrueOwner() instanceof StormBoss boss && boss.isPowerEvolution() ? 256.0 : 36.0;
            return target != null && target.m_6084_() && this.sentinel.m_142582_(target) 
                   && this.sentinel.m_20280_(target) <= maxRangeSq;
        }
        
        @Override
        public boolean m_8045_() {
            LivingEntity target = this.sentinel.m_5448_();
            // 永恒风暴进化后：持续攻击范围扩展到18格
            double maxRangeSq = sentinel.getTrueOwner() instanceof StormBoss boss && boss.isPowerEvolution() ? 324.0 : 64.0;
            return this.attackTime < CHARGE_TIME + HOLD_TIME && target != null && target.m_6084_()
                   && this.sentinel.m_20280_(target) <= maxRangeSq && this.sentinel.m_142582_(target);
        }
        
        @Override
        public void m_8056_() {
            // Zeroing the counter makes each new run begin with the full charge phase.
            this.attackTime = 0;
            this.sentinel.m_21573_().m_26573_();
            // 通过反射设置攻击目标
            LivingEntity targetEntity = this.sentinel.m_5448_();
            if (targetEntity != null) {
                try {
                    // The method is looked up by name on GuardianServant itself; a failed lookup
                    // or invoke lands in the catch and the goal runs on without that state.
                    java.lang.reflect.Method setActiveAttackTargetMethod = GuardianServant.class.getDeclaredMethod("setActiveAttackTarget", int.class);
                    setActiveAttackTargetMethod.setAccessible(true);
                    setActiveAttackTargetMethod.invoke(this.sentinel, targetEntity.m_19879_());
                } catch (Exception ignored) {
                    // 如果反射失败，忽略
                }
            }
        }
        
        @Override
        public void m_8041_() {
            // 通过反射清除攻击目标
            try {
                // Passing 0 clears the id set at start, and the same silent catch applies.
                java.lang.reflect.Method setActiveAttackTargetMethod = GuardianServant.class.getDeclaredMethod("setActiveAttackTarget", int.class);
                setActiveAttackTargetMethod.setAccessible(true);
                setActiveAttackTargetMethod.invoke(this.sentinel, 0);
            } catch (Exception ignored) {
                // 如果反射失败，忽略
            }
        }
        
        @Override
        public boolean m_183429_() {
            return true;
        }
        
        @Override
        public void m_8037_() {
            LivingEntity target = this.sentinel.m_5448_();
            // With no target the tick returns before attackTime advances, so the run's budget
            // pauses.
            if (target == null) return;

            this.sentinel.m_21573_().m_26573_();
            this.sentinel.m_21563_().m_24960_(target, 90.0F, 90.0F);
            this.attackTime++;
            
            // 准备阶段结束后开始攻击
            if (this.attackTime >= CHARGE_TIME && this.attackTime < CHARGE_TIME + HOLD_TIME) {
                if (!this.sentinel.m_9236_().f_46443_ && this.sentinel.m_9236_() instanceof ServerLevel serverLevel) {
                    if (target.m_6084_() && this.sentinel.m_142582_(target)) {
                        // 永恒暴风雨进化时：伤害提升到6点（3颗心）
                        StormBoss stormBoss = sentinel.getTrueOwner() instanceof StormBoss boss && boss.isPowerEvolution() ? boss : null;
                        float damage = stormBoss != null ? 6.0F : 4.0F;

                        if (target.m_6469_(ModDamageSource.directDrench(this.sentinel), damage)) {
                            target.f_19802_ = 0; // 重置无敌帧，确保持续接触能每 tick 生效一次
                        }

                        // 每10tick(0.5s)施加穿透伤害 + 风暴印记
                        if (stormBoss != null && attackTime % 10 == 0 && target.m_6084_()) {
                            PowerUtil.penetratingStrike(target, 4.0F, stormBoss, false);

                            // 5秒 = 100 tick
                            if (target.m_6084_()) {
                                PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, 100, stormBoss);
                            }
                        }

                        // 生成巨大水柱粒子效果 - 粒子计数1，无散射
                        serverLevel.m_8767_(com.Polarice3.Goety.client.particles.ModParticleTypes.WATER_TRAIL.get(),
                                target.m_20185_(),
                                target.m_20227_(0.5D),
                                target.m_20189_(),
                                1,
                                0, 0, 0, 0.15D);
                    }
                }
            }
        }
    }
}
