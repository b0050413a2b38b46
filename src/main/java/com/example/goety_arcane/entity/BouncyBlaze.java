/*
 * Implements a flying summoned servant that rises toward its target and alternates melee with
 * bubble volleys. One synced byte holds two flags: bit 1 marks the charge phase of a ranged cycle
 * and drives client particles. Bit 2 marks elite status, which unlocks shock-bubble volleys and,
 * if set before the entity joins a level, raises health and armour. The attack goal runs the
 * ranged cycle and flips both flags. An evolved StormBoss owner shortens the cycle, strengthens
 * shots and can make the servant elite. The owner can also heal it with either of two items.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.sound.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BouncyBlaze extends Summoned {
    /**
     * One MobType instance shared by every BouncyBlaze and returned by m_6336_.
     */
    private static final MobType ABYSS = new MobType();
    /**
     * Vertical margin used by flyingTick: the blaze climbs only when the target's eye height
     * exceeds its own by more than this.
     */
    protected float allowedHeightOffset = 0.5F;
    /**
     * Countdown until allowedHeightOffset is rerolled; it starts at 0, so the first flyingTick
     * rerolls at once.
     */
    protected int nextHeightOffsetChangeTick;
    /**
     * Added to the configured range damage for every bubble, and saved and loaded under
     * BubbleDamage.
     */
    protected float extraBubbleDamage = 0;

    /**
     * Bit 1 is charged and bit 2 is elite; m_8097_ registers it as 0, so both flags start off.
     */
    private static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData.m_135353_(BouncyBlaze.class, EntityDataSerializers.f_135027_);

    public BouncyBlaze(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 0.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, 0.0F);
    }

    // 精英标记：存于 DATA_FLAGS_ID 的 0b10 位，同步到客户端。
    public boolean isElite() {
        return (this.f_19804_.m_135370_(DATA_FLAGS_ID) & 2) != 0;
    }

    public void setElite(boolean elite) {
        byte flags = this.f_19804_.m_135370_(DATA_FLAGS_ID);
        if (elite) {
            flags = (byte) (flags | 2);
        } else {
            // -3 has every bit set except 2, so only the elite bit clears and the charged bit
            // survives.
            flags = (byte) (flags & -3);
        }
        this.f_19804_.m_135381_(DATA_FLAGS_ID, flags);
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Applies only if the elite bit is already set when the entity joins the level. Turning
        // elite on later in combat gives no health or armor bonus. Base max health rises by half
        // (modifiers such as a power enhancement apply on top) and health fills to the new maximum;
        // base armor gains 8 on top of its current value.
        if (!this.m_9236_().f_46443_ && this.isElite()) {   // 精英被刷出来 加成
            this.m_21051_(Attributes.f_22276_).m_22100_(this.m_21051_(Attributes.f_22276_).m_22115_() * 1.5F);
            this.m_21153_(this.m_21233_());
            this.m_21051_(Attributes.f_22284_).m_22100_(this.m_21051_(Attributes.f_22284_).m_22115_() + 8);
        }
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.attackGoal();
        // The priority-4 attack goal from attackGoal outranks the restriction, wander and look
        // goals; HurtByTargetGoal at target priority 1 answers whoever attacks it.
        this.f_21345_.m_25352_(5, new MoveTowardsRestrictionGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new Summoned.WanderGoal(this, 1.0D, 0.0F));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this)).m_26044_());
    }

    /**
     * Kept as its own method so the attack goal is added in one place; m_8099_ calls it once.
     */
    public void attackGoal() {
        this.f_21345_.m_25352_(4, new BouncyBlazeAttackGoal(this));
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, AttributesConfig.BlazeServantHealth.get())
                .m_22268_(Attributes.f_22281_, AttributesConfig.BlazeServantMeleeDamage.get())
                .m_22268_(Attributes.f_22284_, AttributesConfig.BlazeServantArmor.get())
                .m_22268_(Attributes.f_22279_, 0.23D)  // 移速
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    public void setConfigurableAttributes() {
        // Reapplies the same three config values that setCustomAttributes reads; movement speed
        // and follow distance are left as they are.
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22276_), AttributesConfig.BlazeServantHealth.get());
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22281_), AttributesConfig.BlazeServantMeleeDamage.get());
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22284_), AttributesConfig.BlazeServantArmor.get());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FLAGS_ID, (byte)0);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("BubbleDamage", this.getBubbleDamage());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Without the key the field keeps its default of 0, so bubbles get no bonus.
        if (compound.m_128441_("BubbleDamage")) {
            this.setBubbleDamage(compound.m_128457_("BubbleDamage"));
        }
    }

    public MobType m_6336_() {
        return ABYSS;
    }

    public float getBubbleDamage(){
        return this.extraBubbleDamage;
    }

    public void setBubbleDamage(float extraBubbleDamage){
        this.extraBubbleDamage = extraBubbleDamage;
    }

    protected SoundEvent m_7515_() {
        return ModSounds.BOUNCY_BLAZE_AMBIENT.get();
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12005_;
    }

    protected SoundEvent m_5592_() {
        return ModSounds.BOUNCY_BLAZE_DEATH.get();
    }

    public float m_213856_() {
        return 1.0F;
    }

    public int xpReward() {
        return 10;
    }

    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    @Nullable
    public EntityType<?> getVariant(@Nullable Player player, Level level, BlockPos blockPos) {
        // Returns the BOUNCY_BLAZE type whatever player, level or position is passed.
        return ModEntities.BOUNCY_BLAZE.get();
    }

    @Override
    public void m_8107_() {
        // While airborne and falling, vertical speed is scaled by 0.6 each tick, so -0.5 becomes
        // -0.3 and the blaze sinks slowly; rising motion is untouched.
        if (!this.m_20096_() && this.m_20184_().f_82480_ < 0.0D) {
            this.m_20256_(this.m_20184_().m_82542_(1.0D, 0.6D, 1.0D));
        }

        if (this.m_9236_().f_46443_) {
            // Client-only particles and sound run before the super call.
            this.clientTick();
        }
        super.m_8107_();
    }

    public void clientTick(){
        // A 1-in-24 chance per tick plays the ambient sound, skipped when m_20067_ is true.
        if (this.f_19796_.m_188503_(24) == 0 && !this.m_20067_()) {
            this.m_9236_().m_7785_(this.m_20185_() + 0.5D, this.m_20186_() + 0.5D, this.m_20189_() + 0.5D,
                    SoundEvents.f_11774_, this.m_5720_(), 1.0F + this.f_19796_.m_188501_(),
                    this.f_19796_.m_188501_() * 0.7F + 0.3F, false);
        }
        // Because the charged bit is synced, the client shows three particles per tick during the
        // charge phase instead of two.
        if (isCharged()) {
            for(int i = 0; i < 3; ++i) {
                this.m_9236_().m_7106_(com.Polarice3.Goety.client.particles.ModParticleTypes.BIG_SOUL_FIRE.get(), this.m_20208_(0.5D), this.m_20187_(), this.m_20262_(0.5D), 0.0D, 0.0D, 0.0D);
            }
        } else {
            for(int i = 0; i < 2; ++i) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20208_(0.5D), this.m_20187_(), this.m_20262_(0.5D), 0.0D, 0.0D, 0.0D);
            }
        }
    }

    public boolean m_6126_() {
        return false;
    }

    @Override
    protected void m_8024_() {
        this.flyingTick();
        super.m_8024_();
    }

    public void flyingTick(){
        // Every 100 ticks a new margin is drawn by m_216328_ around 0.5.
        --this.nextHeightOffsetChangeTick;
        if (this.nextHeightOffsetChangeTick <= 0) {
            this.nextHeightOffsetChangeTick = 100;
            this.allowedHeightOffset = (float) f_19796_.m_216328_(0.5D, 6.891D);
        }
        LivingEntity target = m_5448_();
        if (target != null && target.m_20188_() > this.m_20188_() + (double) this.allowedHeightOffset && this.m_6779_(target)) {
            Vec3 motion = this.m_20184_();
            // Pulls vertical speed toward 0.3 by 30% of the gap: at speed 0 it gains 0.09 and at
            // 0.3 it gains nothing, so the climb levels off.
            this.m_20256_(this.m_20184_().m_82520_(0.0D, (0.30000001192092896D - motion.f_82480_) * 0.30000001192092896D, 0.0D));
            this.f_19812_ = true;
        }
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isCharged() {
        int flags = this.f_19804_.m_135370_(DATA_FLAGS_ID);
        // Bit 1 of the shared byte; it can be read on either side because the byte is synced.
        return (flags & 1) != 0;
    }

    protected void setCharged(boolean charged) {
        byte flags = this.f_19804_.m_135370_(DATA_FLAGS_ID);
        if (charged) {
            flags = (byte) (flags | 1);
        } else {
            // -2 clears only bit 1 and keeps the elite bit.
            flags = (byte) (flags & -2);
        }
        this.f_19804_.m_135381_(DATA_FLAGS_ID, flags);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_) {
            ItemStack stack = player.m_21120_(hand);
            // Only the true owner holding one of the two accepted items takes this path; anyone
            // else falls through to super.
            if (this.getTrueOwner() != null && player == this.getTrueOwner() && (stack.m_150930_(Items.f_42696_) || stack.m_150930_(Items.f_42695_))) {
                // At full health nothing is used up and the call falls through to super.
                if (this.m_21223_() < this.m_21233_()) {
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                    this.m_5496_(ModSounds.BOUNCY_BLAZE_AMBIENT.get(), 1.0F, 1.25F);
                    // The second item heals one point and the first heals four.
                    float healAmount = 1.0F;
                    if (stack.m_150930_(Items.f_42696_)){
                        healAmount = 4.0F;
                    }
                    this.m_5634_(healAmount);
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        // Seven particles at random spots around the body, each given small random
                        // values scaled by 0.02.
                        for(int i = 0; i < 7; i++){
                            double dx = this.f_19796_.m_188583_() * 0.02D;
                            double dy = this.f_19796_.m_188583_() * 0.02D;
                            double dz = this.f_19796_.m_188583_() * 0.02D;
                            serverLevel.m_8767_(com.Polarice3.Goety.client.particles.ModParticleTypes.HEAL_EFFECT.get(), this.m_20208_(1.0D), this.m_20187_() + 0.5F, this.m_20262_(1.0D), 0, dx, dy, dz, 0.5D);
                        }
                    }
                    player.m_6674_(hand);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return super.m_6071_(player, hand);
    }

    static class BouncyBlazeAttackGoal extends Goal {
        private final BouncyBlaze blaze;
        /**
         * Position in the ranged cycle: 1 starts charging, 2 to 4 fire, and 5 waits and resets to
         * 0 without firing.
         */
        private int attackStep;
        /**
         * Cooldown decremented at the top of every tick whatever branch runs; start does not reset
         * it, so leftover cooldown carries into the next run.
         */
        private int attackTime;
        /**
         * Ticks since the target was last seen; reset on stop and used to keep closing in for a
         * few ticks after sight is lost.
         */
        private int lastSeen;

        public BouncyBlazeAttackGoal(BouncyBlaze blaze) {
            this.blaze = blaze;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            LivingEntity target = this.blaze.m_5448_();
            return target != null && target.m_6084_() && this.blaze.m_6779_(target);
        }

        public void m_8056_() {
            // Only the cycle step resets here; attackTime keeps counting down from any earlier
            // run.
            this.attackStep = 0;
        }

        public void m_8041_() {
            // Clearing charged here stops the client's charge particles when the goal ends
            // mid-cycle.
            this.blaze.setCharged(false);
            this.lastSeen = 0;
        }

        public boolean m_183429_() {
            return true;
        }

        public void m_8037_() {
            --this.attackTime;
            LivingEntity target = this.blaze.m_5448_();
            if (target != null) {
                boolean canSee = this.blaze.m_21574_().m_148306_(target);
                if (canSee) {
                    this.lastSeen = 0;
                } else {
                    ++this.lastSeen;
                }

                double distanceSqr = this.blaze.m_20280_(target);
                // distanceSqr is squared, so melee happens within 2 blocks, at most once per 20 ticks
                // and only with line of sight.
                if (distanceSqr < 4.0D) {
                    if (!canSee) {
                        return;
                    }

                    if (this.attackTime <= 0) {
                        this.attackTime = 20;
                        this.blaze.m_7327_(target);
                    }

                    this.blaze.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0D);
                } else if (distanceSqr < this.getFollowDistance() * this.getFollowDistance() && canSee) {
                    // 永恒风暴进化状态
                    StormBoss stormBoss = this.blaze.getTrueOwner() instanceof StormBoss && ((StormBoss)this.blaze.getTrueOwner()).isPowerEvolution() ? (StormBoss)this.blaze.getTrueOwner() : null;
                    // Elite is switched on here only for a fully empowered evolved owner, and this
                    // goal never clears it.
                    if (stormBoss != null && stormBoss.isFullyEmpowered() && !this.blaze.isElite()) {
                        this.blaze.setElite(true);
                    }
                    double dx = target.m_20185_() - this.blaze.m_20185_();
                    double dy = target.m_20227_(0.5D) - this.blaze.m_20227_(0.5D);
                    double dz = target.m_20189_() - this.blaze.m_20189_();
                    // Cycle without evolution: step 1 waits 60 ticks, steps 2, 3 and 4 each fire
                    // and wait 6, and step 5 waits 100 without a shot. That gives three volleys
                    // every 178 ticks; evolved, 30+4+4+4+45 gives three every 87.
                    if (this.attackTime <= 0) {
                        ++this.attackStep;
                        if (this.attackStep == 1) {
                            this.attackTime = stormBoss != null ? 30 : 60;
                            this.blaze.setCharged(true);
                        } else if (this.attackStep <= 4) {
                            this.attackTime = stormBoss != null ? 4 : 6;
                        } else {
                            this.attackTime = stormBoss != null ? 45 : 100;
                            this.attackStep = 0;
                            this.blaze.setCharged(false);
                        }

                        // Step 5 set attackStep back to 0 above, so this guard also skips firing
                        // on the cooldown step.
                        if (this.attackStep > 1) {
                            // distanceSqr is the squared distance, so this is half the square root of
                            // the distance. At 16 blocks, distanceSqr is 256, its fourth root is 4 and
                            // scatter is 2, giving a horizontal spread of 2.297 × 2 ≈ 4.6.
                            double scatter = Math.sqrt(Math.sqrt(distanceSqr)) * 0.5D;
                            if (!this.blaze.m_20067_()) {
                                this.blaze.m_9236_().m_5898_(null, 1018, this.blaze.m_20183_(), 0);
                            }

                            // Every bubble in a volley uses this base; shock bubbles add 1 more,
                            // or 3 when evolved.
                            float damage = AttributesConfig.BlazeServantRangeDamage.get().floatValue() + this.blaze.getBubbleDamage();
                            // 电击泡泡（精英激活）
                            // 默认 45%，永恒进化75%，永恒完全进化100%
                            float shockChance = stormBoss == null ? 0.45F : (stormBoss.isFullyEmpowered() ? 1.0F : 0.75F);

                            // Only elite blazes can fire shock bubbles; a non-elite blaze always
                            // fires the single bubble below.
                            if (this.blaze.isElite() && this.blaze.m_217043_().m_188501_() < shockChance) {
                                // 五发齐出：进化时首发预测目标移动轨迹，第四、五发生成电火
                                Vec3 shockAimVec = stormBoss != null
                                        ? StormBallistics.predictLinearAim(
                                                new Vec3(this.blaze.m_20185_(), this.blaze.m_20227_(0.5D) + 0.5D, this.blaze.m_20189_()),
                                                target,
                                                1.0D)
                                        : new Vec3(dx, dy, dz);

                                for (int i = 0; i < 5; ++i) {
                                    // 进化时第一发 (i=0)：精确瞄准，其余各发随机散布
                                    double aimX = i == 0 && stormBoss != null 
                                        ? shockAimVec.f_82479_
                                        : this.blaze.m_217043_().m_216328_(shockAimVec.f_82479_, 2.297D * scatter);
                                    // The vertical aim is never scattered; only X and Z are.
                                    double aimY = shockAimVec.f_82480_;
                                    double aimZ = i == 0 && stormBoss != null
                                        ? shockAimVec.f_82481_
                                        : this.blaze.m_217043_().m_216328_(shockAimVec.f_82481_, 2.297D * scatter);

                                    ShockBubble shockBubble = new ShockBubble(
                                            this.blaze.m_20185_(),
                                            this.blaze.m_20227_(0.5D) + 0.5D,
                                            this.blaze.m_20189_(),
                                            aimX, aimY, aimZ,
                                            this.blaze.m_9236_()
                                    );
                                    shockBubble.m_5602_(this.blaze);
                                    shockBubble.setExtraDamage(damage + (stormBoss != null ? 3.0F : 1.0F));
                                    // 最后两发生成电火
                                    if (i >= 3) {
                                        shockBubble.setSpawnShockFire(true);
                                    }
                                    // The aim passed here is already scattered, with 1.2 rather
                                    // than 1.0 when evolved.
                                    shockBubble.m_6686_(aimX, aimY, aimZ, stormBoss != null ? 1.2F : 1.0F, 0.0F);
                                    this.blaze.m_9236_().m_7967_(shockBubble);
                                }
                            } else {
                                // 普通泡泡：单发
                                for (int i = 0; i < 1; ++i) {
                                    double aimX = this.blaze.m_217043_().m_216328_(dx, 2.297D * scatter);
                                    double aimZ = this.blaze.m_217043_().m_216328_(dz, 2.297D * scatter);

                                    BouncyBubble bouncyBubble = new BouncyBubble(
                                            this.blaze.m_20185_(),
                                            this.blaze.m_20227_(0.5D) + 0.5D,
                                            this.blaze.m_20189_(),
                                            aimX, dy, aimZ,
                                            this.blaze.m_9236_()
                                    );
                                    bouncyBubble.m_5602_(this.blaze);
                                    bouncyBubble.setExtraDamage(damage);
                                    bouncyBubble.m_6686_(aimX, dy, aimZ, 1.0F, 0.0F);
                                    this.blaze.m_9236_().m_7967_(bouncyBubble);
                                }
                            }
                        }
                    }
                    this.blaze.m_21563_().m_24960_(target, 10.0F, 10.0F);
                } else if (this.lastSeen < 5) {
                    this.blaze.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0D);
                }

                super.m_8037_();
            }
        }

        /**
         * Reads the live follow-distance attribute; with the base 48 unmodified, the ranged band
         * runs from squared distance 4 up to 2304.
         */
        private double getFollowDistance() {
            return this.blaze.m_21133_(Attributes.f_22277_);
        }
    }
}
