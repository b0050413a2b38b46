package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Electric fire on the ground. On the server, for 100 ticks, it shocks every
 * living non-ally of its owner inside its box once every 10 ticks, for 2 plus
 * its extra damage, credited to the owner. Each hit first asks
 * {@link #rollAdvanced()}; when that is true, {@link #advancedHit} replaces
 * the plain hit.
 */
public class ShockFire extends Entity {
    private static final int LIFE_TICKS = 100;
    private static final int HIT_INTERVAL = 10;
    private static final float BASE_DAMAGE = 2.0F;

    private final LivingRef owner = new LivingRef();
    private float extraDamage;
    private int age;

    public ShockFire(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    public ShockFire(Level level, Vec3 pos, @Nullable LivingEntity owner) {
        this(ModEntities.SHOCK_FIRE.get(), level);
        this.setOwner(owner);
        this.m_6034_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner.set(owner);
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    @Nullable
    private LivingEntity getOwner() {
        return this.owner.get(this.m_9236_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        ++this.age;
        // Ticks 10, 20, ... 100 hit, so a full life deals ten hits.
        if (this.age % HIT_INTERVAL == 0) {
            this.shockInside();
        }
        if (this.age >= LIFE_TICKS) {
            this.m_146870_();
        }
    }

    private void shockInside() {
        LivingEntity owner = this.getOwner();
        float damage = BASE_DAMAGE + this.extraDamage;
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_(),
                e -> e.m_6084_() && e != owner && !MobUtil.areAllies(owner, e))) {
            if (this.rollAdvanced()) {
                this.advancedHit(target, damage, owner);
            } else {
                DamageSource source = owner != null
                        ? ModDamageSource.directShock(owner)
                        : ModDamageSource.getDamageSource(this.m_9236_(), ModDamageSource.SHOCK);
                target.m_6469_(source, damage);
            }
        }
    }

    /** Whether this hit is an advanced one; a plain fire never rolls one. */
    protected boolean rollAdvanced() {
        return false;
    }

    /** The hit dealt in place of the plain one when {@link #rollAdvanced()} is true. */
    protected void advancedHit(LivingEntity target, float baseDamage, @Nullable LivingEntity owner) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.owner.load(tag, "Owner");
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        this.owner.save(tag, "Owner");
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128405_("Age", this.age);
    }
}
