// Stand-in of the host magic mod's AbstractTrap, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.util;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A trap placed in the level with an owner (kept by UUID and saved), a duration in ticks (20 unless set) that
 * subclasses count their age against, and the particle it shows (drawn by clients only).
 */
public abstract class AbstractTrap extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private LivingEntity owner;
    private int duration = 20;
    @Nullable
    private ParticleOptions particle;

    protected AbstractTrap(EntityType<? extends AbstractTrap> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        if (this.owner != null && !this.owner.m_213877_()) {
            return this.owner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            this.owner = living;
            return living;
        }
        return null;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setParticle(@Nullable ParticleOptions particle) {
        this.particle = particle;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128405_("Duration", this.duration);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.owner = null;
        }
        if (tag.m_128441_("Duration")) {
            this.duration = tag.m_128451_("Duration");
        }
    }
}
