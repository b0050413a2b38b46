// Stand-in of the host magic mod's BioMine, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.utils.OwnerRef;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

/**
 * A mine with an owner (kept by UUID and saved) and extra damage, radius and duration for whoever sets it off;
 * it lives for its life ticks (600 unless set) and is then removed on the server.
 */
public class BioMine extends Entity implements OwnableEntity {
    private final OwnerRef owner = new OwnerRef();
    private float extraDamage;
    private float extraRadius;
    private int extraDuration;
    private int lifeTicks = 600;

    public BioMine(EntityType<? extends BioMine> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner.set(owner);
    }

    @Override
    @Nullable
    public LivingEntity m_269323_() {
        return this.owner.get(this.m_9236_());
    }

    public float getExtraDamage() {
        return this.extraDamage;
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public float getExtraRadius() {
        return this.extraRadius;
    }

    public void setExtraRadius(float extraRadius) {
        this.extraRadius = extraRadius;
    }

    public void setExtraDuration(int extraDuration) {
        this.extraDuration = extraDuration;
    }

    public int getLifeTicks() {
        return this.lifeTicks;
    }

    public void setLifeTicks(int lifeTicks) {
        this.lifeTicks = lifeTicks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.lifeTicks) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        this.owner.save(tag);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128350_("ExtraRadius", this.extraRadius);
        tag.m_128405_("ExtraDuration", this.extraDuration);
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.owner.load(tag);
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.extraRadius = tag.m_128457_("ExtraRadius");
        this.extraDuration = tag.m_128451_("ExtraDuration");
        if (tag.m_128441_("LifeTicks")) {
            this.lifeTicks = tag.m_128451_("LifeTicks");
        }
    }
}
