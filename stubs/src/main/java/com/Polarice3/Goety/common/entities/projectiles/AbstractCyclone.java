// Stand-in of the host magic mod's AbstractCyclone, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A cyclone: it flies along its power (f_36813_..f_36815_, normalised) at 0.2 + 0.05 × bolt speed blocks a tick,
 * ages by one each server tick, and is removed through {@link #remove()} once its lifespan reaches its total life.
 * It keeps an owner, a target, damage, extra damage, size and spin.
 */
public abstract class AbstractCyclone extends AbstractHurtingProjectile {
    protected int lifespan;
    private int totalLife = 600;
    private float damage;
    private float extraDamage;
    private int boltSpeed;
    private float size = 1.0F;
    private float spun;
    @Nullable
    private LivingEntity target;

    protected AbstractCyclone(EntityType<? extends AbstractCyclone> type, Level level) {
        super(type, level);
    }

    @Nullable
    public Entity getTrueOwner() {
        return this.m_19749_();
    }

    public void setOwner(@Nullable Entity owner) {
        this.m_5602_(owner);
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getExtraDamage() {
        return this.extraDamage;
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setBoltSpeed(int boltSpeed) {
        this.boltSpeed = boltSpeed;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSpun() {
        return this.spun;
    }

    public void setSpun(float spun) {
        this.spun = spun;
    }

    public int getLifespan() {
        return this.lifespan;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public int getTotalLife() {
        return this.totalLife;
    }

    public void setTotalLife(int totalLife) {
        this.totalLife = totalLife;
    }

    /** Removes the cyclone; called when its life is over. */
    public void remove() {
        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        Vec3 power = new Vec3(this.f_36813_, this.f_36814_, this.f_36815_);
        if (power.m_82556_() > 1.0E-7D) {
            this.m_20256_(power.m_82541_().m_82490_(0.2D + 0.05D * this.boltSpeed));
        }
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            if (++this.lifespan >= this.totalLife) {
                this.remove();
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Lifespan", this.lifespan);
        tag.m_128405_("TotalLife", this.totalLife);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128405_("BoltSpeed", this.boltSpeed);
        tag.m_128350_("Size", this.size);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifespan = tag.m_128451_("Lifespan");
        this.totalLife = tag.m_128451_("TotalLife");
        this.damage = tag.m_128457_("Damage");
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.boltSpeed = tag.m_128451_("BoltSpeed");
        this.size = tag.m_128457_("Size");
    }
}
