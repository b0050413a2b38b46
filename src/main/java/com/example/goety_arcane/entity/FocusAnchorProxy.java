package com.example.goety_arcane.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Tiny, silent, invulnerable anchor mob.
 * <p>
 * The proxy is deliberately harmless:
 * <ul>
 *     <li>no physics, no gravity and no sound</li>
 *     <li>it counts as allied to itself and to its host</li>
 *     <li>all damage is rejected and it can be neither picked nor pushed</li>
 *     <li>unless renewed, the entity lasts only 60 ticks (3s) and then self-discards</li>
 * </ul>
 */
public class FocusAnchorProxy extends Mob {
    /** Maximum standalone lifetime granted by one renewal. */
    public static final int KEEP_ALIVE_TICKS = 60;
    /** Lifetime cap applied by {@link #sayGoodbye()}. */
    public static final int GOODBYE_TICKS = 40;

    /**
     * One fixed, tiny box is returned for every pose, so the hitbox never grows or shrinks with
     * pose changes.
     */
    private static final EntityDimensions PROXY_SIZE = EntityDimensions.m_20398_(0.05F, 0.05F);

    /**
     * Starts at the full 60 ticks; the constructor resets it to the same value.
     */
    private int lifeTicks = KEEP_ALIVE_TICKS;
    @Nullable
    private LivingEntity host;

    public FocusAnchorProxy(EntityType<? extends FocusAnchorProxy> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20331_(true);
        this.m_20225_(true);
        this.m_21530_();
        this.lifeTicks = KEEP_ALIVE_TICKS;
    }

    @Override
    protected void m_8099_() {
        // No goals.
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    /**
     * Move the anchor, renew its standalone lifetime, and add it to the level if it is not
     * already present there.
     */
    public void placeAt(ServerLevel level, Vec3 origin, @Nullable LivingEntity target) {
        this.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        if (target != null) {
            this.m_6710_(target);
        }
        this.renew();
        // Added only when the level's UUID lookup does not return this instance, so calling
        // placeAt repeatedly moves and renews the anchor without adding it a second time.
        if (level.m_8791_(this.m_20148_()) != this) {
            level.m_7967_(this);
        }
    }

    /** Copy the given entity's yaw, pitch and head yaw. */
    public void faceLike(LivingEntity entity) {
        this.m_146922_(entity.m_146908_());
        this.m_146926_(entity.m_146909_());
        this.f_20885_ = entity.f_20885_;
    }

    /**
     * Turn toward the target's horizontal position at the given height. When the target is
     * straight above or below, only the pitch is set.
     */
    public void aimAt(@Nullable LivingEntity target, double targetPartY) {
        // With no target the current rotation is left unchanged.
        if (target == null) return;
        double dx = target.m_20185_() - this.m_20185_();
        double dy = targetPartY - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        // With no horizontal offset the yaw is undefined, so only pitch is set; a target above (dy
        // > 0) gives -90, which looks up.
        if (dx == 0.0D && dz == 0.0D) {
            this.m_146926_(dy > 0.0D ? -90.0F : 90.0F);
            return;
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Example: dy = 1 and horizontal = 1 give a pitch of -45; dx = 0 and dz = 1 give a yaw of
        // 0, while dx = 1 and dz = 0 give -90.
        float pitch = (float)(-Math.toDegrees(Math.atan2(dy, horizontal)));
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        // With a horizontal distance above zero, atan2 already stays inside (-90, 90), so the
        // clamp only bounds the value.
        this.m_146926_(Mth.m_14036_(pitch, -90.0F, 90.0F));
        this.m_146922_(yaw);
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
    }

    public void renew() {
        this.lifeTicks = KEEP_ALIVE_TICKS;
    }

    /** Cap the remaining lifetime, stop using any item and clear the offhand. */
    public void sayGoodbye() {
        // Only ever shortens the lifetime: 55 ticks left becomes 40, while 25 stays 25. A later
        // renew() restores the full 60.
        this.lifeTicks = Math.min(this.lifeTicks, GOODBYE_TICKS);
        if (this.m_6117_()) {
            this.m_5810_();
        }
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The countdown runs only on the server; the client copy never discards itself.
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.m_20256_(Vec3.f_82478_);
        // Pre-decrement: after renew() the anchor is discarded on the 60th server tick.
        if (--this.lifeTicks <= 0) {
            this.m_146870_();
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return PROXY_SIZE;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected boolean m_6125_() {
        return false;
    }

    @Override
    public void m_6043_() {
        // Intentionally empty.
    }

    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_7307_(Entity other) {
        // With no host set, only the anchor itself matches a non-null entity.
        return other == this || other == this.host;
    }

    public void setHost(@Nullable LivingEntity host) {
        this.host = host;
    }

    @Nullable
    public LivingEntity host() {
        return this.host;
    }
}
