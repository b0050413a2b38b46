// Stand-in of Minecraft's AbstractArrow, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in of Minecraft's AbstractArrow (SRG names), written for this project's builds and tests: it flies with
 * drag and gravity, sticks in blocks, and on an entity hit deals its speed times its base damage (a crit adds a
 * random extra), then calls doPostHurtEffects and goes; a refused hit bounces it back.
 */
public abstract class AbstractArrow extends Projectile {
    public boolean f_36703_;
    protected int f_36704_;
    private double f_36698_ = 2.0D;
    private boolean crit;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    public void m_36781_(double damage) {
        this.f_36698_ = damage;
    }

    public double m_36789_() {
        return this.f_36698_;
    }

    public void m_36762_(boolean crit) {
        this.crit = crit;
    }

    public boolean m_36792_() {
        return this.crit;
    }

    /** setEnchantmentEffectsFromEntity: base damage from the shot's power and the difficulty. */
    public void m_36745_(LivingEntity shooter, float velocity) {
        // Unlike Minecraft, this stub adds nothing for the shooter's Power, Punch or Flame
        // enchantments.
        this.m_36781_(velocity * 2.0F + this.f_19796_.m_216328_(this.m_9236_().m_46791_().m_19028_() * 0.11D, 0.57425D));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The block is never rechecked, so the arrow stays stuck if its block is removed, unlike
        // Minecraft, where it falls.
        if (this.f_36703_) {
            if (++this.f_36704_ >= 1200) {
                this.m_146870_();
            }
            return;
        }
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        if (!this.m_213877_()) {
            EntityHitResult entityHit = this.m_6351_(from, to);
            if (entityHit != null) {
                hit = entityHit;
            }
            if (hit.m_6662_() != HitResult.Type.MISS && !this.f_19794_) {
                this.m_6532_(hit);
                this.f_19812_ = true;
            }
        }
        if (this.m_213877_() || this.f_36703_) {
            return;
        }
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        v = v.m_82490_(this.m_20069_() ? 0.6D : 0.99D);
        this.m_20256_(this.m_20068_() ? v : v.m_82520_(0.0D, -0.05D, 0.0D));
    }

    @Nullable
    protected EntityHitResult m_6351_(Vec3 from, Vec3 to) {
        return ProjectileUtil.m_37287_(this.m_9236_(), this, from, to, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D), this::m_5603_);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        int damage = Mth.m_14143_((float) Math.ceil(Mth.m_14008_(this.m_20184_().m_82553_() * this.f_36698_, 0.0D, Integer.MAX_VALUE)));
        if (this.crit) {
            damage = (int) Math.min((long) this.f_19796_.m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        }
        Entity owner = this.m_19749_();
        DamageSource source = this.m_269291_().m_269418_(this, owner == null ? this : owner);
        // Unlike Minecraft, this stub applies no knockback and never sets the target alight.
        if (target.m_6469_(source, damage)) {
            if (target instanceof LivingEntity living) {
                this.m_7761_(living);
            }
            this.m_146870_();
        } else {
            this.m_20256_(this.m_20184_().m_82490_(-0.1D));
            this.m_146922_(this.m_146908_() + 180.0F);
            if (!this.m_9236_().f_46443_ && this.m_20184_().m_82556_() < 1.0E-7D) {
                // Unlike Minecraft, no pickup item is dropped before the arrow goes.
                this.m_146870_();
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Unlike Minecraft, the arrow rests exactly on the hit point instead of 0.05 blocks back,
        // and no hit sound plays.
        this.m_146884_(result.m_82450_());
        this.m_20256_(Vec3.f_82478_);
        this.f_36703_ = true;
        this.crit = false;
    }

    protected void m_7761_(LivingEntity target) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The stuck-tick count is not saved, unlike Minecraft's life tag, so a reloaded arrow
        // restarts its 1200 ticks.
        tag.m_128379_("inGround", this.f_36703_);
        tag.m_128347_("damage", this.f_36698_);
        tag.m_128379_("crit", this.crit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36703_ = tag.m_128471_("inGround");
        this.f_36698_ = tag.m_128459_("damage");
        this.crit = tag.m_128471_("crit");
    }
}
