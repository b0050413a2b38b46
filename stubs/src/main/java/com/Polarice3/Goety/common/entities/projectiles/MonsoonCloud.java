// Stand-in of the host magic mod's MonsoonCloud (left by its monsoon spell), written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A storm cloud: every 20 ticks it shocks each living non-ally of its owner below it within its radius for
 * 2 × the spell damage multiplier + its extra damage, and it goes away when its life span (ticks) runs out.
 */
public class MonsoonCloud extends SpellEntity {
    private float radius = 2.0F;
    private float extraDamage;
    private int lifeSpan = 100;

    public MonsoonCloud(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    public void setLifeSpan(int lifeSpan) {
        this.lifeSpan = lifeSpan;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.f_19797_ % 20 == 0) {
            LivingEntity owner = this.m_269323_();
            AABB area = new AABB(this.m_20185_() - this.radius, this.m_20186_() - 16.0D, this.m_20189_() - this.radius,
                    this.m_20185_() + this.radius, this.m_20186_(), this.m_20189_() + this.radius);
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> e.m_6084_() && e != owner && !MobUtil.areAllies(this, e))) {
                target.m_6469_(owner != null ? ModDamageSource.directShock(owner) : ModDamageSource.getDamageSource(this.m_9236_(), ModDamageSource.SHOCK),
                        2.0F * WandUtil.damageMultiply() + this.extraDamage);
            }
        }
        if (this.f_19797_ >= this.lifeSpan) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Radius", this.radius);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128405_("LifeSpan", this.lifeSpan);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.radius = tag.m_128457_("Radius");
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.lifeSpan = tag.m_128451_("LifeSpan");
    }
}
