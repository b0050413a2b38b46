// Stand-in of the host magic mod's SpellEntity, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.utils.OwnerRef;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

/** A lingering spell effect placed in the level, with an owner kept by UUID and saved. */
public abstract class SpellEntity extends Entity implements OwnableEntity {
    private final OwnerRef owner = new OwnerRef();

    protected SpellEntity(EntityType<?> type, Level level) {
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

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        this.owner.save(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.owner.load(tag);
    }
}
