package com.example.goety_arcane.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A power electro orb. After its launch it homes on its target: each tick its
 * flight turns a fifth of the way toward the target and its power (0.1) points
 * at it; with the target gone it keeps its course. Its hit is a power orb's; a
 * staff orb strikes half as hard again. It fizzles after 100 ticks or on a block.
 */
public class PowerElectroOrb extends PowerOrb {
    private static final double HOMING_POWER = 0.1D;
    private static final double TURN = 0.2D;

    private final LivingRef target = new LivingRef();

    public PowerElectroOrb(EntityType<? extends PowerElectroOrb> type, Level level) {
        super(type, level);
    }

    public PowerElectroOrb(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntities.POWER_ELECTRO_ORB.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_());
        this.target.set(target);
    }

    @Override
    protected int lifeTicks() {
        return 100;
    }

    @Override
    protected float staffMultiplier() {
        return 1.5F;
    }

    @Nullable
    private LivingEntity getTarget() {
        return this.target.get(this.m_9236_());
    }

    @Override
    protected void steer() {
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
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.target.save(tag, "Target");
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.target.load(tag, "Target");
    }
}
