// Stand-in of Minecraft's AbstractHurtingProjectile, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in of Minecraft's AbstractHurtingProjectile (SRG names), written for this project's builds and tests: it
 * flies on its power (acceleration) with inertia, with no gravity, and hits the first block or entity on its path.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                     double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        this.setPower(dx, dy, dz);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                     double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        this.m_5602_(shooter);
    }

    private void setPower(double dx, double dy, double dz) {
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d != 0.0D) {
            this.f_36813_ = dx / d * 0.1D;
            this.f_36814_ = dy / d * 0.1D;
            this.f_36815_ = dz / d * 0.1D;
        }
    }

    @Override
    protected void m_8097_() {
    }

    protected float m_6884_() {
        return 0.95F;
    }

    /** getTrailParticle: drawn by clients only. */
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123762_;
    }

    @Override
    public void m_8119_() {
        // Unlike Minecraft, this stub does not remove the projectile when its owner is removed and
        // never sets it burning.
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS && !this.f_19794_) {
                this.m_6532_(hit);
            }
        }
        if (this.m_213877_()) {
            return;
        }
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        // Unlike Minecraft, where inertia drops to 0.8 in water, the same inertia applies in
        // water.
        this.m_20256_(v.m_82520_(this.f_36813_, this.f_36814_, this.f_36815_).m_82490_(this.m_6884_()));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("powerX", this.f_36813_);
        tag.m_128347_("powerY", this.f_36814_);
        tag.m_128347_("powerZ", this.f_36815_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36813_ = tag.m_128459_("powerX");
        this.f_36814_ = tag.m_128459_("powerY");
        this.f_36815_ = tag.m_128459_("powerZ");
    }
}
