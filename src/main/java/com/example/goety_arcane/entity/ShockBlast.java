/*
 * Builds a projectile that bursts once it lands, hurting the living non-allies of its owner around
 * it and then removing itself. The setters tune damage, radius and extra damage before launch, and
 * all three values are saved and loaded with the entity. m_5603_ narrows the base hit test so that
 * the owner's allies are flown through. m_6532_ bursts only on the server and only while the blast
 * is not yet removed, then removes it. burst chooses its damage source from whether an owner is
 * present.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A shock blast flying on its power. It passes its owner's allies, and on
 * hitting a block or an entity it bursts: every living non-ally of its owner
 * within its radius takes its damage plus its extra damage as shock, credited
 * to the owner. Defaults: damage 5, radius 1.5.
 */
public class ShockBlast extends AbstractHurtingProjectile {
    private float damage = 5.0F;
    private float radius = 1.5F;
    private float extraDamage;

    public ShockBlast(EntityType<? extends ShockBlast> type, Level level) {
        super(type, level);
    }

    public ShockBlast(LivingEntity shooter, double dx, double dy, double dz, Level level) {
        super(ModEntities.SHOCK_BLAST.get(), shooter, dx, dy, dz, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setRadius(float radius) {
        // Negative radii clamp to zero. setRadius(-2) stores 0, so the burst searches only the
        // blast's own box.
        this.radius = Math.max(0.0F, radius);
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !MobUtil.areAllies(this.m_19749_(), target);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.burst();
            this.m_146870_();
        }
    }

    private void burst() {
        Entity owner = this.m_19749_();
        // With no owner, the level's plain shock source is used, so an ownerless blast still deals
        // damage.
        DamageSource source = owner != null
                ? ModDamageSource.directShock(owner)
                : ModDamageSource.getDamageSource(this.m_9236_(), ModDamageSource.SHOCK);
        // The two parts add: the default 5 plus an extra 3 deals 8 to each target found.
        float amount = this.damage + this.extraDamage;
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(this.radius),
                e -> e.m_6084_() && e != owner && !MobUtil.areAllies(owner, e))) {
            target.m_6469_(source, amount);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("Radius", this.radius);
        tag.m_128350_("ExtraDamage", this.extraDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) {
            this.damage = tag.m_128457_("Damage");
        }
        if (tag.m_128441_("Radius")) {
            this.radius = tag.m_128457_("Radius");
        }
        // ExtraDamage is read even when absent, giving 0 like the field default. Damage and Radius
        // keep 5 and 1.5 when their keys are missing.
        this.extraDamage = tag.m_128457_("ExtraDamage");
    }
}
