package com.example.goety_arcane.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A power surging orb. It flies straight on its launch vector at
 * 0.8 + 0.2 × bolt speed blocks a tick, with no drag and no power. Its hit is
 * a power orb's; a staff orb strikes a quarter harder. It fizzles after 60
 * ticks or on a block. Orange is the colour clients draw (a nether staff's cast).
 */
public class PowerSurgingOrb extends PowerOrb {
    private static final EntityDataAccessor<Boolean> DATA_ORANGE =
            SynchedEntityData.m_135353_(PowerSurgingOrb.class, EntityDataSerializers.f_135035_);
    private static final double BASE_SPEED = 0.8D;
    private static final double SPEED_PER_LEVEL = 0.2D;

    private int boltSpeed;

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

    @Override
    protected int lifeTicks() {
        return 60;
    }

    @Override
    protected float staffMultiplier() {
        return 1.25F;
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

    public void setOrange(boolean orange) {
        this.f_19804_.m_135381_(DATA_ORANGE, orange);
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BoltSpeed", this.boltSpeed);
        tag.m_128379_("Orange", this.f_19804_.m_135370_(DATA_ORANGE));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.boltSpeed = tag.m_128451_("BoltSpeed");
        this.setOrange(tag.m_128471_("Orange"));
    }
}
