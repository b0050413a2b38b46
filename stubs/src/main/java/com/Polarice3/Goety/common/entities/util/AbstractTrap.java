// Stand-in of the host magic mod's AbstractTrap, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.utils.OwnerRef;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A trap placed in the level with an owner (kept by UUID and saved), a duration in ticks (20 unless set) that
 * subclasses count their age against, and the particle it shows (drawn by clients only).
 */
public abstract class AbstractTrap extends Entity {
    private final OwnerRef owner = new OwnerRef();
    private int duration = 20;
    @Nullable
    private ParticleOptions particle;

    protected AbstractTrap(EntityType<? extends AbstractTrap> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner.set(owner);
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner.get(this.m_9236_());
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
        this.owner.save(tag);
        tag.m_128405_("Duration", this.duration);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.owner.load(tag);
        if (tag.m_128441_("Duration")) {
            this.duration = tag.m_128451_("Duration");
        }
    }
}
