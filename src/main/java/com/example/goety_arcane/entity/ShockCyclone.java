/*
 * A cyclone projectile that, when f_46443_ is false, zaps up to three nearby non-allied living
 * entities with a bolt packet, damage and a sound on every fourth f_19797_ value. When owned by a
 * StormBoss whose isPowerEvolution is true, it also bends its acceleration toward its target,
 * reaches further and uses PowerUtil.penetratingStrike plus a storm mark. fakeRemove swaps it for
 * a copy with new acceleration and the same owner, target, life, spin, size and damage, then calls
 * remove, which adds a particle burst when lifespan has reached total life.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.sound.ModSounds;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShockCyclone extends Cyclone {

    public ShockCyclone(EntityType<? extends Cyclone> type, Level worldIn) {
        super(type, worldIn);
    }

    // 构造函数
    public ShockCyclone(Level worldIn, LivingEntity shooter, double accelX, double accelY, double accelZ) {
        super(ModEntities.SHOCK_CYCLONE.get(), worldIn);
        this.setOwner(shooter);
        // Starts at the shooter's x and z, at a height of the shooter's y minus 0.1 plus three
        // quarters of m_20192_.
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_() - 0.1D + (double) shooter.m_20192_() * 0.75D, shooter.m_20189_());

        this.f_36813_ = accelX;
        this.f_36814_ = accelY;
        this.f_36815_ = accelZ;
        this.f_19794_ = false;
        this.lifespan = 0;
    }

    // 无主人时克隆使用的构造函数
    public ShockCyclone(Level worldIn, double x, double y, double z, double accelX, double accelY, double accelZ) {
        super(ModEntities.SHOCK_CYCLONE.get(), worldIn);
        this.m_6034_(x, y, z);
        this.f_36813_ = accelX;
        this.f_36814_ = accelY;
        this.f_36815_ = accelZ;
        this.f_19794_ = false;
        this.lifespan = 0;
    }

    // 追踪目标移动逻辑
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Steering needs all of these: an empowered StormBoss owner, a target, and that target
            // passing m_6084_.
            if (this.getTrueOwner() instanceof StormBoss stormBoss && stormBoss.isPowerEvolution() && this.getTarget() != null && this.getTarget().m_6084_()) {
                LivingEntity target = this.getTarget();
                Vec3 desired = new Vec3(target.m_20185_() - this.m_20185_(), target.m_20227_(0.5D) - this.m_20227_(0.5D), target.m_20189_() - this.m_20189_());
                // Within a squared distance of 1.0 the acceleration is left as it is, so the
                // cyclone keeps its heading once it is on top of the target.
                if (desired.m_82556_() > 1.0D) {
                    Vec3 dir = desired.m_82541_().m_82490_(0.18D);
                    // Each component moves a quarter of the way from its current value toward the
                    // 0.18-scaled direction, so the turn spreads over several calls.
                    this.f_36813_ = Mth.m_14139_(0.25D, this.f_36813_, dir.f_82479_);
                    this.f_36814_ = Mth.m_14139_(0.25D, this.f_36814_, dir.f_82480_);
                    this.f_36815_ = Mth.m_14139_(0.25D, this.f_36815_, dir.f_82481_);
                }
            }

            if (this.f_19797_ % 4 == 0) {
                this.shockNearby();
            }
        }
    }

    private void shockNearby() {
        LivingEntity owner = this.getTrueOwner() instanceof LivingEntity living ? living : null;
        boolean empowered = owner instanceof StormBoss stormBoss && stormBoss.isPowerEvolution();
        // Empowered cyclones search a box grown by 4.0 instead of 3.0 and drop the m_20147_ check;
        // the owner and the owner's allies are never hit.
        java.util.List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(empowered ? 4.0D : 3.0D), e -> e.m_6084_() && (empowered || !e.m_20147_()) && e != owner && !MobUtil.areAllies(owner, e));
        int maxTargets = 3;
        int count = 0;
        for (LivingEntity target : targets) {
            // The count is checked before each strike, so at most three targets are struck per
            // call, in list order.
            if (count >= maxTargets) {
                break;
            }

            Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_());
            Vec3 end = new Vec3(target.m_20185_(), target.m_20186_() + (double) (target.m_20206_() / 2.0F), target.m_20189_());
            // The bolt runs from 0.5 above the cyclone to the target's mid-height.
            ModNetwork.sendToALL(new SThunderBoltPacket(start, end, 10));
            if (empowered) {
                // Floor is at least 8; for example damage 2 and extra damage 1 give 2 + 1 + 6 = 9.
                float baseFloor = Math.max(8.0F, this.getDamage() + this.getExtraDamage() + 6.0F);
                PowerUtil.penetratingStrike(target, baseFloor, owner, true);
                // The mark is applied only if the target is still alive after the strike.
                if (target.m_6084_()) {
                    PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, 120, owner);
                }
            } else {
                // Picks the advanced branch on roughly half of the strikes.
                boolean advancedMode = this.m_9236_().f_46441_.m_188501_() < 0.5F;
                float damage = 6.0F;
                if (advancedMode) {
                    // A hit that would reach zero becomes one call of m_6469_ for 300 times
                    // m_21233_; for example health 5 gives 5 - 6 = -1, so that branch runs, while
                    // health 10 is just set to 4 with no damage call.
                    if (target.m_21223_() - damage <= 0.0F) {
                        target.m_6469_(target.m_269291_().m_287287_(), 300.0F * target.m_21233_());
                    } else {
                        target.m_21153_(target.m_21223_() - damage);
                    }
                } else {
                    target.f_19802_ = 2;
                    float halfDamage = damage / 2.0F;
                    // With an owner the 6 damage is split into two hits of 3, with the cooldown
                    // reset between them; without one it is a single hit of 6.
                    if (owner != null) {
                        target.m_6469_(ModDamageSource.hellfire(this, owner), halfDamage);
                        target.f_19802_ = 0;
                        target.m_6469_(ModDamageSource.directShock(owner), halfDamage);
                    } else {
                        target.m_6469_(target.m_269291_().m_269548_(), damage);
                    }
                }
            }

            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.BOLT_IMPACT.get(), SoundSource.HOSTILE, 0.5F, 1.0F);
            ++count;
        }
    }

    public void fakeRemove(double accelX, double accelY, double accelZ) {
        // Returns at once if m_213877_ is already true, so a second call spawns no twin.
        if (this.m_213877_()) {
            return;
        }
        LivingEntity owner = this.getTrueOwner() instanceof LivingEntity living ? living : null;
        ShockCyclone twin;
        if (owner != null) {
            // The owner constructor places the twin at the shooter; its position is reset to this
            // cyclone's further down.
            twin = new ShockCyclone(this.m_9236_(), owner, accelX, accelY, accelZ);
        } else {
            twin = new ShockCyclone(this.m_9236_(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    accelX, accelY, accelZ);
            twin.setTarget(this.getTarget());
        }
        twin.setOwner(this.getTrueOwner());
        twin.setTarget(this.getTarget());
        twin.setLifespan(this.getLifespan());
        twin.setTotalLife(this.getTotalLife());
        twin.setSpun(this.getSpun());
        twin.setSize(this.getSize());
        twin.setDamage(this.getDamage());
        twin.setExtraDamage(this.getExtraDamage());
        // Puts the twin where this cyclone is, replacing any position set by the constructor.
        twin.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_9236_().m_7967_(twin);
        // Because the twin already copied lifespan and total life, this removal still shows the
        // burst when the life has run out.
        this.remove();
    }

    public void remove() {
        if (!this.m_9236_().f_46443_) {
            // The burst is shown only once lifespan has reached total life.
            if (this.getLifespan() >= this.getTotalLife()) {
                ServerLevel serverWorld = (ServerLevel) this.m_9236_();

                for (int i = 0; i < 50; ++i) {
                    float radius = this.f_19796_.m_188501_() * (float) 4;
                    float angle = this.f_19796_.m_188501_() * 2.0F * (float) Math.PI;
                    double cloudX = Mth.m_14089_(angle) * radius;
                    double y = 0.01D + this.f_19796_.m_188500_() * 0.5D;
                    double cloudZ = Mth.m_14031_(angle) * radius;
                    // Offsets are scaled by 0.1, so the 50 particles start within 0.4 of the
                    // centre and 0.3 above it.
                    serverWorld.m_8767_(ParticleTypes.f_123796_, this.m_20185_() + cloudX * 0.1D, this.m_20186_() + 0.3D, this.m_20189_() + cloudZ * 0.1D, 0, cloudX, y, cloudZ, (double) 0.5F);
                }

                for (int i = 0; i < 10; ++i) {
                    serverWorld.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 1, 0.2D, 0.2D, 0.2D, 0.1D);
                }
            }

        }
        // Runs on both sides and whatever the lifespan, after any burst.
        this.m_146870_();
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123796_;
    }
}
