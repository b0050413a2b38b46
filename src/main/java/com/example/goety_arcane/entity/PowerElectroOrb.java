package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A power electro orb. After its launch it homes on its target: each tick its
 * flight turns a fifth of the way toward the target and its power (0.1) points
 * at it; with the target gone it keeps its course. The first living non-ally of its owner it hits takes a penetrating
 * strike of 4 plus its extra damage, credited to the owner; a staff orb
 * strikes half as hard again and may break a shield. It fizzles after 100
 * ticks or on a block.
 */
public class PowerElectroOrb extends AbstractHurtingProjectile {
    private static final float BASE_DAMAGE = 4.0F;
    private static final float STAFF_MULTIPLIER = 1.5F;
    private static final double HOMING_POWER = 0.1D;
    private static final double TURN = 0.2D;
    private static final int LIFE_TICKS = 100;

    @Nullable
    private UUID targetUUID;
    @Nullable
    private LivingEntity target;
    private float extraDamage;
    private boolean staff;
    private int age;

    public PowerElectroOrb(EntityType<? extends PowerElectroOrb> type, Level level) {
        super(type, level);
    }

    public PowerElectroOrb(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntities.POWER_ELECTRO_ORB.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_());
        this.target = target;
        this.targetUUID = target == null ? null : target.m_20148_();
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    @Nullable
    private LivingEntity getTarget() {
        if (this.target != null && !this.target.m_213877_()) {
            return this.target;
        }
        if (this.targetUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.targetUUID) instanceof LivingEntity living) {
            this.target = living;
            return living;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            if (++this.age > LIFE_TICKS) {
                this.m_146870_();
                return;
            }
            this.steer();
        }
        super.m_8119_();
    }

    private void steer() {
        LivingEntity target = this.getTarget();
        Vec3 motion = this.m_20184_();
        Vec3 heading = motion;
        if (target != null && target.m_6084_() && target.m_9236_() == this.m_9236_()) {
            Vec3 toTarget = new Vec3(target.m_20185_(), target.m_20227_(0.5D), target.m_20189_()).m_82546_(this.m_20182_());
            if (toTarget.m_82556_() > 1.0E-6D) {
                heading = toTarget.m_82541_();
                double speed = motion.m_82553_();
                // The flight turns a fifth of the way toward the target each tick and keeps its speed.
                if (speed > 1.0E-3D) {
                    this.m_20256_(motion.m_82490_(1.0D / speed).m_165921_(heading, TURN).m_82541_().m_82490_(speed));
                }
            }
        }
        if (heading.m_82556_() > 1.0E-6D) {
            Vec3 power = heading.m_82541_().m_82490_(HOMING_POWER);
            this.f_36813_ = power.f_82479_;
            this.f_36814_ = power.f_82480_;
            this.f_36815_ = power.f_82481_;
        }
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !MobUtil.areAllies(this.m_19749_(), target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            if (result.m_82443_() instanceof LivingEntity victim) {
                float damage = (BASE_DAMAGE + this.extraDamage) * (this.staff ? STAFF_MULTIPLIER : 1.0F);
                PowerUtil.penetratingStrike(victim, damage, this.m_19749_(), this.staff);
            }
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetUUID != null) {
            tag.m_128362_("Target", this.targetUUID);
        }
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128379_("Staff", this.staff);
        tag.m_128405_("Age", this.age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
            this.target = null;
        }
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.staff = tag.m_128471_("Staff");
        this.age = tag.m_128451_("Age");
    }
}
