package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A power surging orb. It flies straight on its launch vector at
 * 0.8 + 0.2 × bolt speed blocks a tick, with no drag and no power. The first
 * living non-ally of its owner it hits takes a penetrating strike of 4 plus
 * its extra damage, credited to the owner; a staff orb strikes a quarter
 * harder and may break a shield. It fizzles after 60 ticks or on a block.
 * Orange is the colour clients draw (a nether staff's cast).
 */
public class PowerSurgingOrb extends AbstractHurtingProjectile {
    private static final EntityDataAccessor<Boolean> DATA_ORANGE =
            SynchedEntityData.m_135353_(PowerSurgingOrb.class, EntityDataSerializers.f_135035_);
    private static final float BASE_DAMAGE = 4.0F;
    private static final float STAFF_MULTIPLIER = 1.25F;
    private static final double BASE_SPEED = 0.8D;
    private static final double SPEED_PER_LEVEL = 0.2D;
    private static final int LIFE_TICKS = 60;

    private int boltSpeed;
    private float extraDamage;
    private boolean staff;
    private int age;

    public PowerSurgingOrb(EntityType<? extends PowerSurgingOrb> type, Level level) {
        super(type, level);
    }

    public PowerSurgingOrb(double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(ModEntities.POWER_SURGING_ORB.get(), x, y, z, dx, dy, dz, level);
        // The launch vector becomes the motion; without power the orb neither speeds up nor turns.
        this.f_36813_ = 0.0D;
        this.f_36814_ = 0.0D;
        this.f_36815_ = 0.0D;
        Vec3 launch = new Vec3(dx, dy, dz);
        if (launch.m_82556_() > 1.0E-6D) {
            this.m_20256_(launch.m_82541_().m_82490_(this.flightSpeed()));
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ORANGE, false);
    }

    private double flightSpeed() {
        return BASE_SPEED + SPEED_PER_LEVEL * this.boltSpeed;
    }

    /** Sets the bolt speed (never below 0) and rescales the flight to it. */
    public void setBoltSpeed(int boltSpeed) {
        this.boltSpeed = Math.max(0, boltSpeed);
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() > 1.0E-6D) {
            this.m_20256_(motion.m_82541_().m_82490_(this.flightSpeed()));
        }
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setOrange(boolean orange) {
        this.f_19804_.m_135381_(DATA_ORANGE, orange);
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_ && ++this.age > LIFE_TICKS) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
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
        tag.m_128405_("BoltSpeed", this.boltSpeed);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128379_("Orange", this.f_19804_.m_135370_(DATA_ORANGE));
        tag.m_128379_("Staff", this.staff);
        tag.m_128405_("Age", this.age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.boltSpeed = tag.m_128451_("BoltSpeed");
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.setOrange(tag.m_128471_("Orange"));
        this.staff = tag.m_128471_("Staff");
        this.age = tag.m_128451_("Age");
    }
}
