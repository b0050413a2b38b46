package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The power orbs' shared part. The first living non-ally of its owner an orb hits takes a penetrating strike of
 * 4 plus its extra damage, credited to the owner; a staff orb strikes harder by its staff multiplier and may
 * break a shield. It fizzles on a block or once its life runs out.
 */
public abstract class PowerOrb extends AbstractHurtingProjectile {
    private static final float BASE_DAMAGE = 4.0F;

    private float extraDamage;
    private boolean staff;
    private int age;

    protected PowerOrb(EntityType<? extends PowerOrb> type, Level level) {
        super(type, level);
    }

    protected PowerOrb(EntityType<? extends PowerOrb> type, double x, double y, double z, double dx, double dy, double dz,
                       Level level) {
        super(type, x, y, z, dx, dy, dz, level);
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    protected abstract int lifeTicks();

    protected abstract float staffMultiplier();

    /** Runs on the server each tick the orb still lives, before it flies. */
    protected void steer() {
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            if (++this.age > this.lifeTicks()) {
                this.m_146870_();
                return;
            }
            this.steer();
        }
        super.m_8119_();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !MobUtil.areAllies(this.m_19749_(), target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            if (result.m_82443_() instanceof LivingEntity victim) {
                float damage = (BASE_DAMAGE + this.extraDamage) * (this.staff ? this.staffMultiplier() : 1.0F);
                PowerUtil.penetratingStrike(victim, damage, this.m_19749_(), this.staff);
            }
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128379_("Staff", this.staff);
        tag.m_128405_("Age", this.age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.staff = tag.m_128471_("Staff");
        this.age = tag.m_128451_("Age");
    }
}
