// Stand-in of the host magic mod's Owned, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.neutral;

import javax.annotation.Nullable;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.OwnerRef;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * A mob with a true owner (kept by UUID and saved) and an optional limited life: once set, the life counts down
 * each server tick and the mob is killed when it runs out.
 */
public class Owned extends PathfinderMob implements IOwned, OwnableEntity {
    private final OwnerRef owner = new OwnerRef();
    private boolean limitedLifespan;
    private int limitedLifeTicks;

    public Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    @Nullable
    public LivingEntity getTrueOwner() {
        return this.owner.get(this.m_9236_());
    }

    @Override
    public void setTrueOwner(@Nullable LivingEntity owner) {
        this.owner.set(owner);
    }

    @Override
    @Nullable
    public LivingEntity m_269323_() {
        return this.getTrueOwner();
    }

    /** An owned mob and its owner are allies either way round, and so are servants of one owner. */
    @Override
    public boolean m_7307_(Entity other) {
        LivingEntity owner = this.getTrueOwner();
        return owner != null && (other == owner || other instanceof IOwned owned && owned.getTrueOwner() == owner)
                || other instanceof IOwned owned && owned.getTrueOwner() == this || super.m_7307_(other);
    }

    /** Gives the mob a limited life of {@code ticks} server ticks. */
    public void setLimitedLife(int ticks) {
        this.limitedLifespan = true;
        this.limitedLifeTicks = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.limitedLifespan && this.m_6084_() && --this.limitedLifeTicks <= 0) {
            this.limitedLifeTicks = 0;
            this.m_6074_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.owner.save(tag);
        tag.m_128379_("LimitedLife", this.limitedLifespan);
        tag.m_128405_("LifeTicks", this.limitedLifeTicks);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.owner.load(tag);
        this.limitedLifespan = tag.m_128471_("LimitedLife");
        this.limitedLifeTicks = tag.m_128451_("LifeTicks");
    }
}
