package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A power lightning bolt. On its first server tick it strikes where it
 * stands: every living non-ally of its owner within 1.5 blocks across and 3
 * blocks up or down takes a penetrating strike credited to the owner. It is
 * gone a few ticks later.
 */
public class PowerLightningBolt extends Entity {
    private static final int LIFE_TICKS = 8;
    private static final double STRIKE_RADIUS = 1.5D;
    private static final double STRIKE_HEIGHT = 3.0D;
    /** Multiplied by the host's spell damage multiplier, like the host's lightning trap. */
    private static final float STRIKE_DAMAGE = 5.0F;

    private final LivingRef owner = new LivingRef();
    private int age;

    public PowerLightningBolt(EntityType<? extends PowerLightningBolt> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner.set(owner);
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
        // A loaded bolt has its age saved, so it never strikes twice.
        if (this.age == 0) {
            this.strike();
        }
        if (++this.age >= LIFE_TICKS) {
            this.m_146870_();
        }
    }

    private void strike() {
        LivingEntity owner = this.getOwner();
        float damage = STRIKE_DAMAGE * WandUtil.damageMultiply();
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(STRIKE_RADIUS, STRIKE_HEIGHT, STRIKE_RADIUS),
                e -> e.m_6084_() && e != owner && !MobUtil.areAllies(owner, e))) {
            PowerUtil.penetratingStrike(target, damage, owner, false);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.owner.load(tag, "Owner");
        this.age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        this.owner.save(tag, "Owner");
        tag.m_128405_("Age", this.age);
    }
}
