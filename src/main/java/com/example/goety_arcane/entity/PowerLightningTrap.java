/*
 * Delayed strike marker that counts up to its duration, then spawns a power lightning bolt at its
 * spot with the same owner and removes itself. It keeps a synced radius that is clamped and saved,
 * though the tick shown here never reads it. When the owner is a power-evolved storm boss, the
 * server shortens the fuse on the first tick and slides the trap toward the boss's tactical target
 * each tick, so the bolt lands nearer that target. On tick 1 the server also sends one ring
 * particle sized to the fuse length.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.client.particles.AoEParticleOption;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.util.AbstractTrap;
import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PowerLightningTrap extends AbstractTrap {
    /**
     * The radius is synced entity data, so the client sees the same value; it starts at
     * DEFAULT_RADIUS when the data is defined.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
        SynchedEntityData.m_135353_(PowerLightningTrap.class, EntityDataSerializers.f_135029_);
    public static final float DEFAULT_RADIUS = 1.5F;

    public PowerLightningTrap(EntityType<?> entityTypeIn, Level worldIn) {
        super((EntityType) entityTypeIn, worldIn);
        this.setParticle(ModParticleTypes.NONE.get());
    }

    public PowerLightningTrap(Level worldIn, double x, double y, double z) {
        this(ModEntities.POWER_LIGHTNING_TRAP.get(), worldIn);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_RADIUS, DEFAULT_RADIUS);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Only a stored radius replaces the default, and setRadius clamps it as it loads.
        if (compound.m_128441_("Radius")) {
            this.setRadius(compound.m_128457_("Radius"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("Radius", this.radius());
    }

    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public void setRadius(float radius) {
        // The radius is kept between 0 and 32, so 40 becomes 32 and -1 becomes 0.
        this.f_19804_.m_135381_(DATA_RADIUS, Mth.m_14036_(radius, 0.0F, 32.0F));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            if (TrapCompat.getOwner(this) instanceof StormBoss boss && boss.isPowerEvolution()) {
                // This runs once, on tick 1, and before the particle below, so the particle uses
                // the shortened fuse. For example, 30 becomes 15, and 14 becomes 10 because of the
                // floor.
                if (this.f_19797_ == 1 && this.getDuration() > 12) {
                    this.setDuration(Math.max(10, this.getDuration() / 2));
                }
                LivingEntity target = boss.getOffense().getTacticalTarget();
                // Only a live target in the same level is followed; with no target the trap stays
                // where it is.
                if (target != null && target.m_6084_() && target.m_9236_() == this.m_9236_()) {
                    Vec3 delta = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
                    double distSq = delta.m_82556_();
                    // The trap moves only when the horizontal distance is above 0.3 and at most 6
                    // blocks. Height is ignored and each step is 0.35 blocks, so a target 4 blocks
                    // east pulls the trap 0.35 east per tick.
                    if (distSq > 0.09D && distSq <= 36.0D) {
                        Vec3 step = delta.m_82541_().m_82490_(0.35D);
                        this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_(), this.m_20189_() + step.f_82481_);
                    }
                }
            }
        }

        if (this.f_19797_ == 1 && this.m_9236_() instanceof ServerLevel serverLevel) {
            ColorUtil colorUtil = ColorUtil.WHITE;
            // The second argument is 3 divided by the fuse, for example 0.2 for a 15-tick fuse,
            // and the fuse length itself is passed last.
            AoEParticleOption particle = new AoEParticleOption(3.0F, 3.0F / this.getDuration(), 0.0F, this.getDuration());
            serverLevel.m_8767_(particle, this.m_20185_(), this.m_20186_() + 0.1F, this.m_20189_(), 0,
                colorUtil.red(), colorUtil.green(), colorUtil.blue(), 1.0);
        }

        // This fires on the first tick at or past the duration; discarding right after spawning
        // keeps it from firing again.
        if (this.f_19797_ >= this.getDuration()) {
            PowerLightningBolt lightningBolt = new PowerLightningBolt(ModEntities.POWER_LIGHTNING_BOLT.get(),
                this.m_9236_());
            lightningBolt.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            lightningBolt.setOwner(TrapCompat.getOwner(this));
            this.m_9236_().m_7967_(lightningBolt);
            this.m_146870_();
        }
    }
}
