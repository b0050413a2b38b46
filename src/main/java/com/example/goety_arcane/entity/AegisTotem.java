/*
 * Runs a floating summoned totem that, on the server each tick, circles its owner, snaps to a
 * fixed height above the ground found by a downward ray, and then runs its abilities. A synced
 * colour value, rolled at spawn or read from saved data, picks the ability: blue casts tentacles
 * at the nearest enemy, gold locks onto a target and strikes it every 20 ticks, and green heals
 * the owner. Every colour also summons armed servants on a timer and teleports the owner, either
 * automatically or through a key call for a player owner. When the owner is a StormBoss, its power
 * flags shorten timers, widen ranges, cap incoming damage and swap in stronger attacks and gear.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.client.particles.AbsorbTrailParticleOption;
import com.Polarice3.Goety.client.particles.GatherTrailParticleOption;
import com.Polarice3.Goety.client.particles.SpirallingParticleOption;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.spells.abyss.GulfTentacleSpell;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.GoetyArcaneMod;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.sound.ModSounds;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 盾图腾：以召唤物存在，悬浮于地面之上并绕主人环绕。
 * 三色变体共用本实体（DATA_COLOR）：蓝色施放触手、金色攻击附近敌人、绿色为主人回血；
 * 另会定时召唤仆从、传送主人，并按主人 StormBoss 的权能状态强化能力。
 */
public class AegisTotem extends Summoned {
    // 颜色常量（3D 图腾色）
    public static final int COLOR_BLUE = 0;
    public static final int COLOR_GOLD = 1;
    public static final int COLOR_GREEN = 2;

    /**
     * Synced colour value; setColor clamps it to 0..2 before storing, so the three isX checks
     * cover every value it can write.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(AegisTotem.class, EntityDataSerializers.f_135028_);

    /**
     * Ticks between automatic owner teleports; it is also the cooldown after a key-triggered
     * teleport.
     */
    private static final int TELEPORT_INTERVAL = 80;
    private static final int REGEN_INTERVAL = 40;
    /**
     * goldAttackTick is taken modulo this, so a locked target is hit on every 20th tick it stays
     * valid.
     */
    private static final int GOLD_ATTACK_INTERVAL = 20;
    private static final int TENTACLE_INTERVAL = 20;
    // 悬浮于下方地面方块顶面之上的高度
    private static final double HOVER_HEIGHT = 0.5;
    // 绕主人环绕的水平移动速度（每 tick）
    private static final double ORBIT_SPEED = 0.09;
    /**
     * Together with the ORBIT_RADIUS - 2.0 check in tickOrbit, this keeps the totem drifting back
     * into a band between 3 and 5 blocks from the owner.
     */
    private static final double ORBIT_RADIUS = 5.0;
    // 超过该距离开始直线追向主人
    private static final double APPROACH_DISTANCE = 16.0;

    // 召唤仆从的间隔（tick）、概率与附近仆从上限
    private static final int SUMMON_INTERVAL = 200;
    /**
     * Rolled once each time summonTimer runs out; a roll at or above 0.45 skips that round.
     */
    private static final float SUMMON_CHANCE = 0.45F;
    /**
     * Compared against the count of same-owner Owned entities within 32 blocks, with totems left
     * out of the count.
     */
    private static final int MAX_SERVANTS = 8;

    // 废苑所属维度，用于判定是否处于正确的环境
    private static final ResourceLocation HOLLOW_SKY_DIM =
            new ResourceLocation("goety_arcane", "hollow_sky");

    /**
     * Each countdown starts at its full interval, so the first action waits a whole period. None
     * of the timers is written to the save tag, so loading restarts them.
     */
    private int teleportTimer = TELEPORT_INTERVAL;
    private int regenTimer = REGEN_INTERVAL;
    private int tentacleTimer = TENTACLE_INTERVAL;
    private int summonTimer = SUMMON_INTERVAL;
    /**
     * Ticks left on the owner's speed bonus; 0 means this totem has no bonus applied.
     */
    private int blueSwiftTimer = 0;
    // 蓝色图腾施放权能触手后给主人的移速加成
    private static final UUID BLUE_SWIFT_UUID =
            UUID.fromString("3c9f6a11-7b42-4e8d-9a05-5d21e0f77b31");
    /**
     * The fixed UUID lets a later cast, the countdown or removal take off exactly this modifier;
     * ADDITION adds a flat 0.10 to movement speed.
     */
    private static final AttributeModifier BLUE_SWIFT_MOD =
            new AttributeModifier(BLUE_SWIFT_UUID, "AegisTotem blue swift", 0.10,
                    AttributeModifier.Operation.ADDITION);
    /**
     * Current gold lock, not saved; tickGoldAttack drops it when the target dies, leaves the
     * radius or becomes an ally.
     */
    @Nullable private LivingEntity goldTarget;
    /**
     * Ticks the current lock has lasted; reset to 0 only when a lock is dropped, not when a
     * tactical target replaces it.
     */
    private int goldAttackTick;
    /**
     * Ticks left in which the evolved-owner damage path refuses every hit; set to 6 after an
     * accepted hit and counted down in the per-tick step.
     */
    private int moddedInvul = 0;

    public AegisTotem(EntityType<? extends AegisTotem> type, Level level) {
        super(type, level);
        // 无碰撞、无重力，位置由环绕逻辑直接设定
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    @Override
    public void followGoal() {
        // 不添加跟随目标，环绕由 tickOrbit 驱动
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.AEGIS_TOTEM_AMBIENT.get();
    }

    @Override
    public int m_8100_() {
        return 200;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.AEGIS_TOTEM_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.AEGIS_TOTEM_DEATH.get();
    }

    /**
     * Base attributes for this type, including 40 max health and 0.09 movement speed; the orbit
     * itself uses ORBIT_SPEED, not this attribute.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.09D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Blue is the registered default, so a totem that is neither rolled nor loaded with a
        // colour stays blue.
        this.f_19804_.m_135372_(DATA_COLOR, COLOR_BLUE);
    }

    public void setColor(int color) {
        // Clamping maps out-of-range input to the nearest end, e.g. 5 becomes green (2) and -1
        // becomes blue (0).
        this.f_19804_.m_135381_(DATA_COLOR, Mth.m_14045_(color, COLOR_BLUE, COLOR_GREEN));
    }

    public int getColor() {
        return this.f_19804_.m_135370_(DATA_COLOR);
    }

    public boolean isBlue() {
        return this.getColor() == COLOR_BLUE;
    }

    public boolean isGold() {
        return this.getColor() == COLOR_GOLD;
    }

    public boolean isGreen() {
        return this.getColor() == COLOR_GREEN;
    }

    // 当前颜色的 RGB 分量
    public float[] getColorComponents() {
        // Values other than gold and green fall through to the blue components.
        return switch (this.getColor()) {
            case COLOR_GOLD -> new float[]{1.0F, 0.83F, 0.0F};
            case COLOR_GREEN -> new float[]{0.3F, 0.86F, 0.44F};
            default -> new float[]{0.31F, 0.76F, 0.97F};
        };
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the colour is saved; timers, the gold lock and the speed-bonus state restart on
        // load.
        tag.m_128405_("TotemColor", this.getColor());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key leaves the current colour untouched.
        if (tag.m_128441_("TotemColor")) {
            this.setColor(tag.m_128451_("TotemColor"));
        }
    }

    /**
     * Paired with the countdown in tickAbilities: whichever happens first takes the modifier off
     * the owner.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // A totem removed while its speed bonus runs takes the bonus off its owner.
        if (this.blueSwiftTimer > 0 && this.getTrueOwner() != null) {
            var attr = this.getTrueOwner().m_21051_(Attributes.f_22279_);
            if (attr != null) attr.m_22120_(BLUE_SWIFT_UUID);
        }
        super.m_142687_(reason);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        spawnData = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Rolls 0, 1 or 2 on the server, unless the spawn tag already carries TotemColor.
        if (!this.m_9236_().f_46443_ && (dataTag == null || !dataTag.m_128441_("TotemColor"))) {
            this.setColor(this.f_19796_.m_188503_(3));
        }
        return spawnData;
    }

    @Override
    public void m_6478_(MoverType type, Vec3 pos) {
        // 位置由 tickOrbit 直接设定，忽略物理移动
    }

    @Override
    public void m_7334_(Entity entity) {
        // 不受推挤
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    /**
     * With an owner set, this returns true whatever distance is passed in; otherwise it defers to
     * the parent.
     */
    @Override
    public boolean m_6783_(double distanceToClosestPlayer) {
        return super.m_6783_(distanceToClosestPlayer) || this.getTrueOwner() != null;
    }

    /**
     * Damage gate. The special handling below applies only on the server when the owner is an
     * evolved StormBoss; every other case passes the hit to the parent unchanged.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_) {
            Entity owner = this.getTrueOwner();
            if (owner instanceof StormBoss boss && boss.isPowerEvolution()) {
                // A hit bypasses every reduction below if it is of the first checked damage type,
                // or if it has no causing entity, carries the checked tag and is at least 1e12.
                boolean adminKill = source.m_276093_(DamageTypes.f_286979_)
                        || (source.m_7639_() == null && source.m_269533_(DamageTypeTags.f_268738_) && amount >= 1_000_000_000_000.0F);
                if (!adminKill) {
                    // Hits caused by the boss itself, or of the second checked damage type, are
                    // refused outright.
                    if (source.m_7639_() == boss || source.m_276093_(DamageTypes.f_268450_)) {
                        return false;
                    }
                    if (this.moddedInvul > 0) {
                        return false;
                    }
                    // Each accepted hit is capped at 8 when the boss is fully empowered and 12
                    // otherwise, e.g. a 30-damage hit becomes 12. An accepted hit then opens the
                    // 6-tick refusal window.
                    float cap = boss.isFullyEmpowered() ? 8.0F : 12.0F;
                    amount = Math.min(amount, cap);
                    boolean ok = super.m_6469_(source, amount);
                    if (ok) {
                        this.moddedInvul = 6;
                    }
                    return ok;
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8107_() {
        // The parent step runs on both sides; everything after the early return is server-only.
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Counts down the window set in the damage handler, so the evolved-owner path accepts
        // roughly one hit every 6 ticks.
        if (this.moddedInvul > 0) {
            this.moddedInvul--;
        }
        // Orbit runs before the height probe, so the ray samples the ground under the new
        // horizontal position.
        this.tickOrbit();
        double targetY = this.getHoverTargetY();
        // Snaps only when off by more than 0.01 and zeroes velocity so nothing drifts; when no
        // ground is found, the target equals the current Y and nothing changes.
        if (Math.abs(this.m_20186_() - targetY) > 0.01) {
            this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
            this.m_20256_(Vec3.f_82478_);
        }
        this.tickAbilities();
    }

    /**
     * Casts a ray from 0.1 above to 24 below the totem against block collision shapes, ignoring
     * fluids. On a hit the target is the block's top plus HOVER_HEIGHT, e.g. ground block y=64
     * gives 65.5; the 0.1 start keeps that same block in reach once the totem sits there.
     */
    private double getHoverTargetY() {
        Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_());
        Vec3 end = new Vec3(this.m_20185_(), this.m_20186_() - 24.0, this.m_20189_());
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82425_().m_123342_() + 1.0 + HOVER_HEIGHT;
        }
        return this.m_20186_();
    }

    // 随机传送到目标附近，最多尝试 64 次
    public void teleportTowards(LivingEntity entity) {
        if (this.m_9236_().f_46443_ || !this.m_6084_()) {
            return;
        }
        for (int i = 0; i < 64; i++) {
            double x = entity.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 8.0;
            double y = entity.m_20186_() + (this.f_19796_.m_188503_(8) - 4);
            double z = entity.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 8.0;
            if (this.m_20984_(x, y, z, false)) {
                return;
            }
        }
    }

    /**
     * 绕主人环绕移动，保持悬浮高度；远离主人时直线追向主人。
     */
    private void tickOrbit() {
        LivingEntity owner = this.getTrueOwner();
        // With no owner, a dead owner or an owner in another level, the totem stays where it is.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != this.m_9236_()) {
            return;
        }
        double dist = this.m_20270_(owner);
        // Below 0.1 blocks the direction vectors would be near zero length, so movement is
        // skipped.
        if (dist < 0.1) {
            return;
        }
        Vec3 delta;
        if (dist > APPROACH_DISTANCE) {
            // 过远：直线追向主人
            delta = new Vec3(owner.m_20185_() - this.m_20185_(), 0.0, owner.m_20189_() - this.m_20189_())
                    .m_82541_().m_82490_(ORBIT_SPEED);
        } else {
            // 在环绕范围内：沿主人当前位置的切向移动，轻微拉回环绕半径
            double dx = this.m_20185_() - owner.m_20185_();
            double dz = this.m_20189_() - owner.m_20189_();
            // (-dz, dx) is the offset from the owner turned 90 degrees, so stepping along it
            // circles the owner at 0.09 per tick.
            Vec3 tangent = new Vec3(-dz, 0.0, dx).m_82541_().m_82490_(ORBIT_SPEED);
            // dist is the full 3D distance while the push uses only x and z, so a height
            // difference also counts toward the radius. Beyond 5 blocks an inward 0.06 is added,
            // inside 3 blocks an outward 0.06; e.g. at 6 blocks a step is 0.09 sideways plus 0.06
            // inward.
            if (dist > ORBIT_RADIUS) {
                tangent = tangent.m_82549_(new Vec3(-dx, 0.0, -dz).m_82541_().m_82490_(0.06));
            } else if (dist < ORBIT_RADIUS - 2.0) {
                tangent = tangent.m_82549_(new Vec3(dx, 0.0, dz).m_82541_().m_82490_(0.06));
            }
            delta = tangent;
        }
        tryMoveHorizontally(delta);
    }

    /**
     * Applies the step only if the shifted bounding box is free of collisions, so a blocked step
     * is dropped whole rather than slid along a wall. Deltas with NaN components are rejected
     * first.
     */
    private void tryMoveHorizontally(Vec3 delta) {
        if (Double.isNaN(delta.f_82479_) || Double.isNaN(delta.f_82481_)) {
            return;
        }
        AABB box = this.m_20191_().m_82386_(delta.f_82479_, 0.0, delta.f_82481_);
        if (this.m_9236_().m_45756_(this, box)) {
            this.m_6034_(this.m_20185_() + delta.f_82479_, this.m_20186_(), this.m_20189_() + delta.f_82481_);
        }
    }

    /**
     * 定时在图腾附近召唤仆从，32 格内主人的仆从达到上限时不再召唤。
     */
    private void tickSummonServant() {
        LivingEntity owner = this.getTrueOwner();
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != this.m_9236_()) {
            return;
        }
        // The countdown runs only while the owner is present in this level, so an absent owner
        // pauses it.
        if (--this.summonTimer > 0) {
            return;
        }
        // The timer resets before the chance roll, so a failed roll still waits a full interval.
        this.summonTimer = this.getSummonInterval();
        if (this.f_19796_.m_188501_() >= SUMMON_CHANCE) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // e.g. 7 matching servants still allow a round and 8 stop it; the count is taken once,
        // before the round's servants are added.
        int nearby = serverLevel.m_6443_(Owned.class,
                this.m_20191_().m_82400_(32.0),
                s -> s != this && !(s instanceof AegisTotem) && s.getTrueOwner() == owner).size();
        if (nearby >= MAX_SERVANTS) {
            return;
        }
        // Two servants per round with power, otherwise one. A null servant ends the round early
        // and skips any that remain.
        int summonCount = this.ownerHasPower() ? 2 : 1;
        for (int i = 0; i < summonCount; i++) {
            Mob servant = this.createServant(serverLevel);
            if (servant == null) {
                return;
            }
            this.equipServant(servant);
            ((IOwned) servant).setTrueOwner(owner);
            // Picks a column within ±2 blocks of the totem; BlockFinder searches 8 blocks for
            // ground, and the servant is placed at the column centre with a random yaw.
            BlockPos pos = this.m_20183_().m_7918_(this.f_19796_.m_188503_(5) - 2, 0, this.f_19796_.m_188503_(5) - 2);
            double groundY = BlockFinder.findNearestGroundY(serverLevel, pos, 8);
            servant.m_7678_(pos.m_123341_() + 0.5, groundY, pos.m_123343_() + 0.5,
                    this.f_19796_.m_188501_() * 360.0F, 0.0F);
            // Spawn finalisation runs after positioning, so difficulty is read at the servant's
            // own position; only then is the servant added to the level.
            servant.m_6518_(serverLevel, serverLevel.m_6436_(servant.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            serverLevel.m_47205_(servant);
        }
    }

    @Nullable
    private Mob createServant(ServerLevel serverLevel) {
        EntityType<?> type;
        ItemStack weapon;
        switch (this.getColor()) {
            // Any other value falls to the blue branch.
            case COLOR_GOLD -> {
                type = ModEntityType.FRAYED_SERVANT.get();
                weapon = new ItemStack(ModItems.FANGED_DAGGER.get());
            }
            case COLOR_GREEN -> {
                type = ModEntityType.JUNGLE_ZOMBIE_SERVANT.get();
                weapon = new ItemStack(ModItems.FROZEN_BLADE.get());
            }
            default -> {
                type = ModEntityType.FROZEN_ZOMBIE_SERVANT.get();
                weapon = new ItemStack(com.example.goety_arcane.item.ModItems.SPASMS_DAGGER.get());
            }
        }
        Entity entity = type.m_20615_(serverLevel);
        if (entity instanceof Mob mob) {
            mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
            return mob;
        }
        return null;
    }

    /**
     * Armour is the same for every colour. The right weather adds one enchantment each to helmet,
     * chest and legs; power swaps in power leggings, adds an off-hand dagger and runs
     * enhanceSummon.
     */
    private void equipServant(Mob servant) {
        // 统一基础盔甲，靴子附魔
        ItemStack helmet = new ItemStack(ModItems.BLACK_IRON_HELMET.get());
        ItemStack chest = new ItemStack(Items.f_42408_);
        // 有权能时护腿升级为权能护腿
        ItemStack legs = this.ownerHasPower()
                ? new ItemStack(com.example.goety_arcane.item.ModItems.POWER_LEGGINGS.get())
                : new ItemStack(Items.f_42474_);
        ItemStack boots = new ItemStack(ModItems.CURSED_KNIGHT_BOOTS.get());
        boots.m_41663_(Enchantments.f_44969_, 2);
        if (this.isCorrectWeather()) {
            helmet.m_41663_(Enchantments.f_44968_, 4);
            chest.m_41663_(Enchantments.f_44972_, 3);
            legs.m_41663_(Enchantments.f_44965_, 2);
        }
        servant.m_8061_(EquipmentSlot.HEAD, helmet);
        servant.m_8061_(EquipmentSlot.CHEST, chest);
        servant.m_8061_(EquipmentSlot.LEGS, legs);
        servant.m_8061_(EquipmentSlot.FEET, boots);
        if (this.ownerHasPower()) {
            servant.m_8061_(EquipmentSlot.OFFHAND,
                    new ItemStack(com.example.goety_arcane.item.ModItems.POWER_DAGGER.get()));
            servant.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
            PowerUtil.enhanceSummon(servant);
        }
        // A drop chance of 0 in every equipped slot keeps the gear from dropping when the servant
        // dies.
        servant.m_21409_(EquipmentSlot.HEAD, 0.0F);
        servant.m_21409_(EquipmentSlot.CHEST, 0.0F);
        servant.m_21409_(EquipmentSlot.LEGS, 0.0F);
        servant.m_21409_(EquipmentSlot.FEET, 0.0F);
        servant.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        if (this.isCorrectDimension()) {
            // Infinite duration (-1), amplifier 1, no particles; granted only where
            // isCorrectDimension holds.
            servant.m_7292_(new MobEffectInstance(GoetyEffects.BUFF.get(), -1, 1, false, false));
        }
    }

    private boolean isCorrectDimension() {
        // True in hollow_sky, or in the Nether while the IS_NETHER_WIND game rule is on.
        return this.m_9236_().m_46472_().m_135782_().equals(HOLLOW_SKY_DIM)
                || (this.m_9236_().m_46472_() == Level.f_46429_
                && this.m_9236_().m_46469_().m_46207_(GoetyArcaneMod.IS_NETHER_WIND));
    }

    private boolean isCorrectWeather() {
        LivingEntity owner = this.getTrueOwner();
        // A StormBoss owner reporting the right weather forces true, whatever the level's own
        // weather is.
        if (owner instanceof StormBoss boss && boss.isRightWeather()) {
            return true;
        }
        // 否则取决于世界天气
        return this.m_9236_().m_46470_();
    }

    private boolean ownerHasPower() {
        return this.getTrueOwner() instanceof StormBoss boss && boss.isThePower();
    }

    /**
     * 召唤间隔（tick）：从 200 起步，正确维度 -20、正确天气 -20，不低于 20；
     * 主人有权能时再减半，不低于 10。
     */
    private int getSummonInterval() {
        // e.g. both conditions give 160, halved to 80 with power; neither gives 200, or 100 with
        // power.
        int interval = SUMMON_INTERVAL;
        if (this.isCorrectDimension()) interval -= 20;
        if (this.isCorrectWeather())   interval -= 20;
        interval = Math.max(20, interval);
        if (this.ownerHasPower()) {
            interval = Math.max(10, interval / 2);
        }
        return interval;
    }

    private void tickAbilities() {
        LivingEntity owner = this.getTrueOwner();
        // ownerNearby gates only the automatic teleport: the owner must be alive, in this level,
        // and within 64 blocks, compared as a squared distance of 4096.
        boolean ownerNearby = owner != null && owner.m_6084_() && owner.m_9236_() == this.m_9236_()
                && this.m_20280_(owner) <= Mth.m_144952_(64.0);

        // Summoning runs for every colour, before the colour-specific branches.
        this.tickSummonServant();

        // 玩家主人只走冷却（由按键触发传送）；其他主人在 64 格内时定时自动传送
        if (owner instanceof Player) {
            if (this.teleportTimer > 0) {
                this.teleportTimer--;
            }
        } else if (--this.teleportTimer <= 0) {
            this.teleportTimer = TELEPORT_INTERVAL;
            if (ownerNearby) {
                this.tryTeleportOwner(owner);
            }
        }

        // Green heals 1 health every 40 ticks, skipped while the owner is dead or at full health.
        if (this.isGreen() && --this.regenTimer <= 0) {
            this.regenTimer = REGEN_INTERVAL;
            if (owner != null && owner.m_6084_() && owner.m_21223_() < owner.m_21233_()) {
                owner.m_5634_(1.0F);
            }
        }

        if (this.isGold()) {
            this.tickGoldAttack();
        }

        // Blue looks for the nearest enemy every 20 ticks; the range is 8 with an evolved
        // StormBoss owner, else 4, and the same range goes to the power tentacle.
        if (this.isBlue() && --this.tentacleTimer <= 0) {
            this.tentacleTimer = TENTACLE_INTERVAL;
            double blueRange = owner instanceof StormBoss bossForRange && bossForRange.isPowerEvolution()
                    ? 8.0
                    : 4.0;
            LivingEntity target = this.findEnemyWithin(blueRange);
            if (target != null) {
                this.faceEntity(target);
                if (this.ownerHasPower()) {
                    this.castPowerTentacle(target, this.m_9236_() instanceof ServerLevel serverLevel
                            ? serverLevel : null, blueRange);
                } else {
                    // 无权能时施放普通深渊触手法术
                    GulfTentacleSpell spell = new GulfTentacleSpell();
                    // Without power, the ordinary tentacle spell is cast from the totem with an
                    // empty item stack and default stats.
                    spell.mobSpellResult(this, ItemStack.f_41583_, spell.defaultStats());
                }
            }
        }
        // 移速加成到期后移除
        if (this.blueSwiftTimer > 0 && owner != null) {
            this.blueSwiftTimer--;
            if (this.blueSwiftTimer == 0) {
                var attr = owner.m_21051_(Attributes.f_22279_);
                if (attr != null) attr.m_22120_(BLUE_SWIFT_UUID);
            }
        }
    }

    /** 有权能时的蓝色触手：从施法者身侧生成攻击力 160 的触手，并给 StormBoss 主人短暂加速。 */
    private void castPowerTentacle(LivingEntity target, @Nullable ServerLevel serverLevel,
                                   double range) {
        // With no owner, the totem itself is the caster, owner of the tentacle and the anchor of
        // its spawn point.
        LivingEntity caster = this.getTrueOwner() != null ? this.getTrueOwner() : this;
        // Body yaw is turned into radians (pi/180). The spawn point sits 1 block ahead of the
        // caster's eyes, 0.5 to the side and 0.45 down; e.g. yaw 0 gives offset (-0.5, -0.45,
        // 1.0).
        float bodyRad = caster.f_20883_ * 0.017453292F;
        double sin = Mth.m_14031_(bodyRad);
        double cos = Mth.m_14089_(bodyRad);
        double sideOffset = 0.5;
        Vec3 spawnPos = caster.m_146892_().m_82520_(
                -cos * sideOffset - sin * 1.0,
                -0.45,
                -sin * sideOffset + cos * 1.0);
        GulfTentacle tentacle = new GulfTentacle(ModEntityType.GULF_TENTACLE.get(), this.m_9236_());
        tentacle.m_146884_(spawnPos);
        tentacle.setOffset(1);
        tentacle.m_19915_(caster.m_146908_(), caster.m_146909_());
        tentacle.setTrueOwner(caster);
        tentacle.setRange((float) range);
        AttributeInstance attack = tentacle.m_21051_(Attributes.f_22281_);
        // Attack base value set to 160 before the tentacle enters the level.
        if (attack != null) attack.m_22100_(160.0);
        if (serverLevel != null) {
            serverLevel.m_7967_(tentacle);
        }
        if (this.getTrueOwner() instanceof StormBoss boss) {
            // Marks need an evolved boss and a living, non-allied target, while the speed bonus
            // below applies to any StormBoss owner.
            if (boss.isPowerEvolution() && target.m_6084_() && !MobUtil.areAllies(boss, target)) {
                PowerMarkSystem.applyMark(target,
                        PowerMarkSystem.MarkType.STORM_MARK, 100, boss);
                PowerMarkSystem.applyMark(target,
                        PowerMarkSystem.MarkType.HORN_SLOWNESS, 60, boss, 2, false);
            }
            var speed = boss.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // Removing by UUID first makes each cast replace the +0.10 bonus instead of
                // stacking it. blueSwiftTimer then takes it off after 60 ticks, or the totem's
                // removal before that.
                speed.m_22120_(BLUE_SWIFT_UUID);
                speed.m_22118_(BLUE_SWIFT_MOD);
            }
            this.blueSwiftTimer = 60;
        }
    }

    private void tryTeleportOwner(LivingEntity owner) {
        // Up to 8 tries: a column within ±2 blocks of the totem, ground searched within 12 blocks,
        // then the owner's teleport call with particles on. The first try that passes
        // isSafeTeleport and is accepted ends the loop; if all 8 fail, the owner stays put.
        for (int attempt = 0; attempt < 8; attempt++) {
            int dx = this.f_19796_.m_188503_(5) - 2;
            int dz = this.f_19796_.m_188503_(5) - 2;
            BlockPos base = this.m_20183_().m_7918_(dx, 0, dz);
            double groundY = BlockFinder.findNearestGroundY(this.m_9236_(), base, 12);
            // Flooring groundY gives the block the owner's feet would occupy, which is the one
            // isSafeTeleport checks.
            BlockPos target = new BlockPos(base.m_123341_(), (int) Math.floor(groundY), base.m_123343_());
            if (this.isSafeTeleport(target) && owner.m_20984_(target.m_123341_() + 0.5, groundY, target.m_123343_() + 0.5, true)) {
                break;
            }
        }
    }

    // 供主人按键传送调用：冷却结束才施放，返回是否成功施放
    public boolean teleportOwnerOnKey(Player player) {
        // The cooldown resets before the level check. true means an attempt ran, not that the
        // owner moved, since all 8 tries can fail.
        if (this.getTrueOwner() != player || this.teleportTimer > 0) {
            return false;
        }
        this.teleportTimer = TELEPORT_INTERVAL;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.tryTeleportOwner(player);
            return true;
        }
        return false;
    }

    /**
     * Feet and head blocks need empty collision shapes, no water and none of the listed blocks.
     * The block below must avoid its listed blocks and either have a sturdy top face or any
     * collision shape, so air below fails.
     */
    private boolean isSafeTeleport(BlockPos pos) {
        Level level = this.m_9236_();
        BlockPos below = pos.m_7495_();
        BlockState feetState = level.m_8055_(pos);
        BlockState headState = level.m_8055_(pos.m_7494_());
        BlockState belowState = level.m_8055_(below);
        return feetState.m_60812_(level, pos).m_83281_()
                && headState.m_60812_(level, pos.m_7494_()).m_83281_()
                && !level.m_6425_(pos).m_205070_(FluidTags.f_13132_)
                && !level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13132_)
                && !feetState.m_60713_(Blocks.f_49991_)
                && !headState.m_60713_(Blocks.f_49991_)
                && !feetState.m_60713_(Blocks.f_50083_)
                && !headState.m_60713_(Blocks.f_50083_)
                && !belowState.m_60713_(Blocks.f_49991_)
                && !belowState.m_60713_(Blocks.f_50450_)
                && (belowState.m_60783_(level, below, Direction.UP)
                || !belowState.m_60812_(level, below).m_83281_());
    }

    /**
     * 金色图腾：锁定半径内的敌人（主人进化后优先其战术目标），每 20 tick 发动一次攻击；
     * 目标死亡、离开半径或成为盟友时解除锁定。
     */
    private void tickGoldAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Radius is 14 with power, else 8. Whenever an evolved boss has a valid tactical target
        // within the radius, it replaces the current lock on that tick.
        StormBoss evolvedBoss = this.getTrueOwner() instanceof StormBoss boss && boss.isPowerEvolution() ? boss : null;
        int radius = this.ownerHasPower() ? 14 : 8;
        if (evolvedBoss != null) {
            LivingEntity tactical = evolvedBoss.getOffense().getTacticalTarget();
            if (tactical != null && tactical.m_6084_() && tactical != this
                    && EntitySelector.f_20406_.test(tactical)
                    && tactical.m_20280_(this) <= Mth.m_144944_(radius)
                    && !MobUtil.areAllies(evolvedBoss, tactical)) {
                this.goldTarget = tactical;
            }
        }
        if (this.goldTarget == null) {
            // The box is inflated by twice the radius and then filtered by true distance. The
            // first match in list order is taken rather than the nearest, and no attack happens on
            // the tick a lock is made.
            for (LivingEntity living : serverLevel.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius * 2))) {
                if (EntitySelector.f_20406_.test(living)
                        && living != this && living.m_6084_()
                        && living.m_20280_(this) <= Mth.m_144944_(radius)
                        && !MobUtil.areAllies(this.getTrueOwner() != null ? this.getTrueOwner() : this, living)) {
                    this.goldTarget = living;
                    return;
                }
            }
            return;
        } else if (!this.goldTarget.m_6084_() || this.goldTarget.m_20280_(this) > Mth.m_144944_(radius)
                || MobUtil.areAllies(this.getTrueOwner() != null ? this.getTrueOwner() : this, goldTarget)) {
            // Dropping a lock resets the counter, so the next target waits a full 20 ticks.
            this.goldAttackTick = 0;
            this.goldTarget = null;
            return;
        }
        this.goldAttackTick++;
        // e.g. counter values 20, 40 and 60 each fire one attack.
        if (this.goldAttackTick % GOLD_ATTACK_INTERVAL == 0) {
            this.goldAttack(this.goldTarget, serverLevel);
        }
    }

    private void goldAttack(LivingEntity target, ServerLevel serverLevel) {
        Vec3 center = this.m_20182_().m_82520_(0.0, this.m_20206_() / 2.0, 0.0);
        // Damage is 6% of the target's current health, at least 0.5; e.g. 50 health gives 3, and 5
        // health gives 0.3, raised to 0.5.
        float damage = Math.max(target.m_21223_() * 0.06F, 0.5F);

        boolean struck = false;
        // With power, an evolved boss uses penetratingStrike for at least 6 and adds a storm mark;
        // otherwise powerStrike is used. Either way a yellow mark for 140 follows.
        if (this.ownerHasPower()) {
            if (this.getTrueOwner() instanceof StormBoss evolvedBoss && evolvedBoss.isPowerEvolution()) {
                PowerUtil.penetratingStrike(target, Math.max(damage, 6.0F), evolvedBoss, true);
                if (target.m_6084_()) {
                    PowerMarkSystem.applyMark(target,
                            PowerMarkSystem.MarkType.STORM_MARK, 100, evolvedBoss);
                }
            } else {
                PowerUtil.powerStrike(target, damage, this.getTrueOwner());
            }
            PowerMarkSystem.applyMark(target,
                    PowerMarkSystem.MarkType.YELLOW_MARK, 140, this.getTrueOwner());
            // True while the target is alive or not yet removed, so a target killed this tick
            // still shows the effects.
            struck = target.m_6084_() || !target.m_213877_();
        } else {
            // Without power, a 10-tick cursed effect goes on first, then soul-leech damage from
            // the owner, or a level-provided source when there is no owner; struck is the result
            // of that damage call.
            DamageSource source = this.getTrueOwner() != null
                    ? ModDamageSource.soulLeech(this.getTrueOwner(), this.getTrueOwner())
                    : this.m_9236_().m_269111_().m_269425_();
            target.m_7292_(new MobEffectInstance(
                    GoetyEffects.CURSED.get(), 10, 0, false, false));
            struck = target.m_6469_(source, damage);
        }

        if (struck) {
            // 金色螺旋、聚拢与吸收轨迹粒子，并播放音效
            ColorUtil gold = new ColorUtil(0xFFD700);
            serverLevel.m_8767_(new SpirallingParticleOption(
                    1.0F, gold.red, gold.green, gold.blue, 5), center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 1.0D);
            Vec3 targetVec = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_());
            serverLevel.m_8767_(new GatherTrailParticleOption(gold, center),
                    targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_, 0, 0, 0, 0, 0.5D);
            // Eight absorb trails start from random points on the target and run to the totem's
            // centre.
            for (int i = 0; i < 8; i++) {
                Vec3 pos = new Vec3(target.m_20208_(1), target.m_20187_(), target.m_20262_(1));
                serverLevel.m_8767_(new AbsorbTrailParticleOption(
                        center, 0xFFD700, 10), pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0.0D);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.AEGIS_TOTEM_GOLD_ATTACK.get(),
                    SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Nullable
    private LivingEntity findEnemyWithin(double range) {
        // The box query is square, so the squared-distance check trims its corners. Returns the
        // nearest living, non-allied entity that passes the EntitySelector filter, or null when
        // none does.
        List<LivingEntity> list = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range));
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity living : list) {
            if (living != this && living.m_6084_() && EntitySelector.f_20406_.test(living)
                    && this.m_20280_(living) <= range * range
                    && !MobUtil.areAllies(this.getTrueOwner() != null ? this.getTrueOwner() : this, living)) {
                double distSqr = this.m_20280_(living);
                if (distSqr < bestDist) {
                    bestDist = distSqr;
                    best = living;
                }
            }
        }
        return best;
    }

    private void faceEntity(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // atan2(dz, dx) minus 90 gives yaw with 0 facing +z; e.g. a target straight along +z gives
        // 90 - 90 = 0. Rotation, head and body yaw are all set to it.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
        double dy = (target.m_20186_() + target.m_20206_() / 2.0F) - (this.m_20186_() + this.m_20206_() / 2.0F);
        // Pitch compares the two mid-heights; the sign is flipped so a target above gives negative
        // pitch.
        float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180 / Math.PI));
        this.m_146926_(pitch);
    }

    @Override
    public boolean m_6785_(double dist) {
        return false;
    }
}
