// Stand-in of the host magic mod's SoulBolt, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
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
 * A soul bolt flying on its power: it passes allies of its owner, deals 5 + its extra damage as indirect magic to
 * the first other entity it meets, and is gone after any hit.
 */
public class SoulBolt extends AbstractHurtingProjectile {
    private static final float BASE_DAMAGE = 5.0F;
    private float extraDamage;

    public SoulBolt(EntityType<? extends SoulBolt> type, Level level) {
        super(type, level);
    }

    protected SoulBolt(EntityType<? extends SoulBolt> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(type, x, y, z, dx, dy, dz, level);
    }

    protected SoulBolt(EntityType<? extends SoulBolt> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        super(type, shooter, dx, dy, dz, level);
    }

    public SoulBolt(double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(ModEntityType.SOUL_BOLT.get(), x, y, z, dx, dy, dz, level);
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !MobUtil.areAllies(this.m_19749_(), target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            Entity owner = this.m_19749_();
            result.m_82443_().m_6469_(this.m_269291_().m_269104_(this, owner), BASE_DAMAGE + this.extraDamage);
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
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.extraDamage = tag.m_128457_("ExtraDamage");
    }
}
