package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A power monsoon cloud. It forms 4 blocks above its target (above its owner
 * when there is none) and drifts after the target at up to 0.3 blocks a tick.
 * On its first tick and every 20 ticks after, each living non-ally of its
 * owner under it (within its radius across, 8 blocks down) takes a
 * penetrating strike of 2 × the spell damage multiplier plus its extra damage,
 * credited to the owner. It goes when its life span (ticks) runs out.
 */
public class PowerMonsoonCloud extends SpellEntity {
    private static final double HOVER_HEIGHT = 4.0D;
    private static final double FOLLOW_SPEED = 0.3D;
    private static final double STRIKE_DEPTH = 8.0D;
    private static final int STRIKE_INTERVAL = 20;

    private final LivingRef target = new LivingRef();
    private float radius = 2.0F;
    private float extraDamage;
    private int lifeSpan = 100;
    private int age;

    public PowerMonsoonCloud(EntityType<? extends PowerMonsoonCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public PowerMonsoonCloud(ServerLevel level, LivingEntity owner, @Nullable LivingEntity target) {
        this(ModEntities.POWER_MONSOON_CLOUD.get(), level);
        this.setOwner(owner);
        this.target.set(target);
        LivingEntity under = target != null ? target : owner;
        this.m_6034_(under.m_20185_(), under.m_20186_() + HOVER_HEIGHT, under.m_20189_());
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setRadius(float radius) {
        this.radius = Math.max(0.0F, radius);
    }

    /** The cloud's life in ticks. */
    public void setLifeSpan(int lifeSpan) {
        this.lifeSpan = lifeSpan;
    }

    @Nullable
    private LivingEntity getTarget() {
        return this.target.get(this.m_9236_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        ++this.age;
        this.follow();
        // Striking on the first tick means even a life shorter than one interval strikes once.
        if ((this.age - 1) % STRIKE_INTERVAL == 0) {
            this.strikeBelow();
        }
        if (this.age >= this.lifeSpan) {
            this.m_146870_();
        }
    }

    private void follow() {
        LivingEntity target = this.getTarget();
        if (target == null || !target.m_6084_() || target.m_9236_() != this.m_9236_()) {
            return;
        }
        Vec3 toSpot = new Vec3(target.m_20185_(), target.m_20186_() + HOVER_HEIGHT, target.m_20189_())
                .m_82546_(this.m_20182_());
        if (toSpot.m_82553_() > FOLLOW_SPEED) {
            toSpot = toSpot.m_82541_().m_82490_(FOLLOW_SPEED);
        }
        this.m_6034_(this.m_20185_() + toSpot.f_82479_, this.m_20186_() + toSpot.f_82480_, this.m_20189_() + toSpot.f_82481_);
    }

    private void strikeBelow() {
        LivingEntity owner = this.m_269323_();
        AABB below = new AABB(this.m_20185_() - this.radius, this.m_20186_() - STRIKE_DEPTH, this.m_20189_() - this.radius,
                this.m_20185_() + this.radius, this.m_20186_(), this.m_20189_() + this.radius);
        float damage = 2.0F * WandUtil.damageMultiply() + this.extraDamage;
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, below,
                e -> e.m_6084_() && e != owner && !MobUtil.areAllies(owner, e))) {
            PowerUtil.penetratingStrike(victim, damage, owner, false);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.target.save(tag, "Target");
        tag.m_128350_("Radius", this.radius);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128405_("LifeSpan", this.lifeSpan);
        tag.m_128405_("Age", this.age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.target.load(tag, "Target");
        if (tag.m_128441_("Radius")) {
            this.radius = tag.m_128457_("Radius");
        }
        this.extraDamage = tag.m_128457_("ExtraDamage");
        if (tag.m_128441_("LifeSpan")) {
            this.lifeSpan = tag.m_128451_("LifeSpan");
        }
        this.age = tag.m_128451_("Age");
    }
}
