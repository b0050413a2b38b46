// Stand-in of Minecraft's Projectile, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's Projectile (SRG names), written for this project's builds and tests. */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID f_37244_;
    @Nullable
    private Entity f_150163_;
    private boolean f_150164_;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.f_37244_ = owner == null ? null : owner.m_20148_();
        this.f_150163_ = owner;
    }

    @Nullable
    public Entity m_19749_() {
        if (this.f_150163_ != null && !this.f_150163_.m_213877_()) {
            return this.f_150163_;
        }
        if (this.f_37244_ != null && this.m_9236_() instanceof ServerLevel level) {
            this.f_150163_ = level.m_8791_(this.f_37244_);
            return this.f_150163_;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        if (!this.f_150164_) {
            this.f_150164_ = this.m_37276_();
        }
        super.m_8119_();
    }

    /** checkLeftOwner: true once the owner is no longer next to the projectile. */
    private boolean m_37276_() {
        Entity owner = this.m_19749_();
        if (owner == null) {
            return true;
        }
        // Nearby entities are compared with the owner itself, spectators included; the game
        // compares root vehicles and skips spectators.
        for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D), e -> e.m_6087_())) {
            if (e == owner) {
                return false;
            }
        }
        return true;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(
                this.f_19796_.m_216328_(0.0D, 0.0172275D * inaccuracy),
                this.f_19796_.m_216328_(0.0D, 0.0172275D * inaccuracy),
                this.f_19796_.m_216328_(0.0D, 0.0172275D * inaccuracy)).m_82490_(velocity);
        this.m_20256_(v);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        this.m_146926_((float) (Math.atan2(v.f_82480_, horizontal) * (180F / Math.PI)));
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    /**
     * Empty here, while the game calls the struck block state's projectile-hit handler.
     */
    protected void m_8060_(BlockHitResult result) {
    }

    protected boolean m_5603_(Entity target) {
        if (!target.m_6084_() || !target.m_6087_()) {
            return false;
        }
        Entity owner = this.m_19749_();
        // Only the owner itself is spared before the projectile has left; the game also spares
        // entities riding in the same vehicle as the owner.
        return owner == null || this.f_150164_ || owner != target;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.f_37244_ != null) {
            tag.m_128362_("Owner", this.f_37244_);
        }
        tag.m_128379_("LeftOwner", this.f_150164_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.f_37244_ = tag.m_128342_("Owner");
            this.f_150163_ = null;
        }
        this.f_150164_ = tag.m_128471_("LeftOwner");
    }
}
