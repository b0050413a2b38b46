// Stand-in of the host magic mod's BouncyBubble, written from this mod's calls for this project's builds and tests.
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
 * A bubble: it passes allies of its owner, deals 2 + its extra damage as indirect magic to the first other entity
 * it meets and pops; it bounces off blocks (its vertical motion and power turn over) and pops on the fourth.
 */
public class BouncyBubble extends AbstractHurtingProjectile {
    private static final float BASE_DAMAGE = 2.0F;
    private static final int MAX_BOUNCES = 3;
    private float extraDamage;
    private int bounces;

    public BouncyBubble(EntityType<? extends BouncyBubble> type, Level level) {
        super(type, level);
    }

    protected BouncyBubble(EntityType<? extends BouncyBubble> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(type, x, y, z, dx, dy, dz, level);
    }

    protected BouncyBubble(EntityType<? extends BouncyBubble> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        super(type, shooter, dx, dy, dz, level);
    }

    public BouncyBubble(double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(ModEntityType.BOUNCY_BUBBLE.get(), x, y, z, dx, dy, dz, level);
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
            result.m_82443_().m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), BASE_DAMAGE + this.extraDamage);
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (++this.bounces > MAX_BOUNCES) {
            this.m_146870_();
            return;
        }
        this.m_20256_(this.m_20184_().m_82542_(1.0D, -1.0D, 1.0D));
        this.f_36814_ = -this.f_36814_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("ExtraDamage", this.extraDamage);
        tag.m_128405_("Bounces", this.bounces);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.extraDamage = tag.m_128457_("ExtraDamage");
        this.bounces = tag.m_128451_("Bounces");
    }
}
