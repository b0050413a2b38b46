package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A short-lived electric undead minion of the Storm Boss. It walks toward its
 * target and, once within 12 blocks, dashes at it every 40 ticks. A dash moves
 * it along its charge (speed 1.0, losing 8% a tick) for at most 20 ticks; the
 * first living non-ally it meets takes its attack damage, credited to the
 * owner, and gets a shock fire at its feet, and the dash ends.
 */
public class ShockDamned extends Owned {
    /** The entity event a client receives when a dash starts. */
    public static final byte DASH_EVENT = 100;
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.m_135353_(ShockDamned.class, EntityDataSerializers.f_135035_);
    private static final int DASH_INTERVAL = 40;
    private static final int DASH_TICKS = 20;
    private static final double DASH_SPEED = 1.0D;
    private static final double DASH_DRAG = 0.92D;
    /** 0.2 blocks a tick: a slower dash is over. */
    private static final double MIN_DASH_SPEED_SQR = 0.04D;
    /** 12 blocks. */
    private static final double DASH_RANGE_SQR = 144.0D;

    private Vec3 charge = Vec3.f_82478_;
    private int dashTicks;
    private int dashCooldown = DASH_INTERVAL;

    public ShockDamned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    // ---- Dash state ----

    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /** Starting a dash restarts its tick count; ending one clears the charge and restarts the cool-down. */
    public void setCharging(boolean charging) {
        if (charging && !this.isCharging()) {
            this.dashTicks = 0;
        } else if (!charging && this.isCharging()) {
            this.charge = Vec3.f_82478_;
            this.dashCooldown = DASH_INTERVAL;
        }
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    /** The dash motion, in blocks per tick. */
    public void setCharge(Vec3 charge) {
        this.charge = charge;
    }

    @Override
    public void m_7822_(byte id) {
        if (id == DASH_EVENT) {
            // A client knows no target, so it dashes the way the mob faces.
            if (this.charge.m_82556_() < 1.0E-4D) {
                this.charge = this.m_20252_(1.0F).m_82490_(DASH_SPEED);
            }
            this.setCharging(true);
        } else {
            super.m_7822_(id);
        }
    }

    // ---- Ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_6084_() && this.isCharging()) {
            this.dashTick();
        }
    }

    private void dashTick() {
        Vec3 dash = this.charge;
        if (dash.m_82556_() < 1.0E-4D) {
            this.setCharging(false);
            return;
        }
        this.m_146922_((float) (Mth.m_14136_(dash.f_82481_, dash.f_82479_) * (180.0D / Math.PI)) - 90.0F);
        this.m_6478_(MoverType.SELF, dash);
        if (!this.m_9236_().f_46443_) {
            LivingEntity hit = this.findDashVictim();
            if (hit != null) {
                this.onHitEntity(new EntityHitResult(hit));
                if (!this.isCharging()) {
                    return;
                }
            }
        }
        // The dash fades, so a subclass that keeps its own speed sets the charge again after this.
        this.charge = dash.m_82490_(DASH_DRAG);
        if (++this.dashTicks >= DASH_TICKS || this.charge.m_82556_() < MIN_DASH_SPEED_SQR) {
            this.setCharging(false);
        }
    }

    /** The nearest living non-ally touching the mob, never itself or its owner. */
    @Nullable
    private LivingEntity findDashVictim() {
        LivingEntity owner = this.getTrueOwner();
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(0.5D),
                e -> e != this && e != owner && e.m_6084_() && !MobUtil.areAllies(this, e))) {
            double distanceSqr = this.m_20280_(e);
            if (distanceSqr < best) {
                best = distanceSqr;
                nearest = e;
            }
        }
        return nearest;
    }

    /** Server AI: walks toward the target and dashes at it once close and cooled down. */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.isCharging()) {
            return;
        }
        if (this.dashCooldown > 0) {
            --this.dashCooldown;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || MobUtil.areAllies(this, target)) {
            return;
        }
        if (this.m_20280_(target) > DASH_RANGE_SQR) {
            this.m_21573_().m_5624_(target, 1.0D);
        } else if (this.dashCooldown <= 0) {
            this.dashAt(target);
        }
    }

    private void dashAt(LivingEntity target) {
        Vec3 toTarget = new Vec3(target.m_20185_() - this.m_20185_(),
                target.m_20227_(0.5D) - this.m_20227_(0.5D), target.m_20189_() - this.m_20189_());
        if (toTarget.m_82556_() < 1.0E-4D) {
            return;
        }
        this.m_21573_().m_26573_();
        this.setCharge(toTarget.m_82541_().m_82490_(DASH_SPEED));
        this.setCharging(true);
        this.m_9236_().m_7605_(this, DASH_EVENT);
    }

    /** The dash hit: attack damage credited to the owner, a fire at the victim's feet, and the dash ends. */
    protected void onHitEntity(EntityHitResult result) {
        if (this.m_9236_().f_46443_ || !(result.m_82443_() instanceof LivingEntity target)) {
            return;
        }
        LivingEntity owner = this.getTrueOwner();
        DamageSource source = owner != null ? ModDamageSource.hellfire(this, owner) : this.m_269291_().m_269333_(this);
        // Invulnerability ticks are reset so the dash lands even right after another hit,
        // such as a subclass's bonus strike.
        target.f_19802_ = 0;
        target.m_6469_(source, (float) this.m_21133_(Attributes.f_22281_));
        this.m_9236_().m_7967_(this.createFire(this.m_9236_(), target.m_20182_(), owner));
        this.setCharging(false);
    }

    protected ShockFire createFire(Level level, Vec3 pos, @Nullable LivingEntity owner) {
        return new ShockFire(level, pos, owner);
    }

    // ---- Save and load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Charging", this.isCharging());
        tag.m_128347_("ChargeX", this.charge.f_82479_);
        tag.m_128347_("ChargeY", this.charge.f_82480_);
        tag.m_128347_("ChargeZ", this.charge.f_82481_);
        tag.m_128405_("DashTicks", this.dashTicks);
        tag.m_128405_("DashCooldown", this.dashCooldown);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_CHARGING, tag.m_128471_("Charging"));
        this.charge = new Vec3(tag.m_128459_("ChargeX"), tag.m_128459_("ChargeY"), tag.m_128459_("ChargeZ"));
        this.dashTicks = tag.m_128451_("DashTicks");
        this.dashCooldown = tag.m_128451_("DashCooldown");
    }
}
