// Stand-in of Minecraft's Mob, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * Stand-in of Minecraft's Mob (1.20.1, SRG names), written for this project's builds and tests: goal and target
 * selectors ticked from the server AI step, a target, straight-line navigation, look and move controls, the
 * NoAI flag in synched data, equipment drop chances and finalizeSpawn.
 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> f_21340_ = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    private final Sensing f_21349_;
    @Nullable
    private LivingEntity f_21362_;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> f_21348_ = new EnumMap<>(BlockPathTypes.class);
    private boolean f_21353_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = new PathNavigation(this);
        this.f_21349_ = new Sensing(this);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(f_21340_, (byte) 0);
    }

    protected void m_8099_() {
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    // ---- target and AI parts ----

    @Nullable
    public LivingEntity m_5448_() {
        return this.f_21362_;
    }

    public void m_6710_(@Nullable LivingEntity target) {
        this.f_21362_ = target;
    }

    public PathNavigation m_21573_() {
        return this.f_21344_;
    }

    public LookControl m_21563_() {
        return this.f_21365_;
    }

    public MoveControl m_21566_() {
        return this.f_21342_;
    }

    public Sensing m_21574_() {
        return this.f_21349_;
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        this.f_21348_.put(type, malus);
    }

    public boolean m_5912_() {
        return (this.f_19804_.m_135370_(f_21340_) & 4) != 0;
    }

    public void m_21561_(boolean aggressive) {
        this.setFlag(4, aggressive);
    }

    public boolean m_21525_() {
        return (this.f_19804_.m_135370_(f_21340_) & 1) != 0;
    }

    public void m_21557_(boolean noAi) {
        this.setFlag(1, noAi);
    }

    private void setFlag(int mask, boolean on) {
        byte b = this.f_19804_.m_135370_(f_21340_);
        this.f_19804_.m_135381_(f_21340_, on ? (byte) (b | mask) : (byte) (b & ~mask));
    }

    public void m_21391_(net.minecraft.world.entity.Entity target, float maxYRot, float maxXRot) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double dy = target.m_20188_() - this.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The look limits maxYRot and maxXRot are ignored and the mob turns at once, and the
        // target's eye height is used for any entity; the game turns by at most those limits per
        // call and aims non-living targets at their box middle.
        this.m_146926_((float) -(Mth.m_14136_(dy, horizontal) * (180F / Math.PI)));
        this.m_146922_((float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F);
        // Unlike the game's lookAt, this also copies the body yaw into the head yaw.
        this.f_20885_ = this.m_146908_();
    }

    public int m_8085_() {
        return 40;
    }

    public int m_8132_() {
        return 75;
    }

    // ---- spawning ----

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Returns the data untouched; the game's finalizeSpawn also adds a random follow-range
        // bonus and may make the mob left-handed.
        return data;
    }

    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    protected void m_213946_(RandomSource random, DifficultyInstance difficulty) {
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        this.dropChances.put(slot, chance);
    }

    public boolean m_21532_() {
        return this.f_21353_;
    }

    public void m_21530_() {
        this.f_21353_ = true;
    }

    public boolean m_6785_(double distance) {
        return true;
    }

    protected boolean m_8028_() {
        return false;
    }

    public void m_6043_() {
        // Only the peaceful check is done here; the game also despawns mobs that are far from
        // players unless persistence is required.
        if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL && this.m_8028_()) {
            this.m_146870_();
        }
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    public int m_8100_() {
        return 80;
    }

    // ---- combat ----

    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage attribute, with no knockback, enchantment bonus or fire
        // aspect as the game adds.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        return target.m_6469_(this.m_269291_().m_269333_(this), damage);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    protected boolean m_6125_() {
        return true;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            float chance = this.dropChances.getOrDefault(slot, 0.085F);
            // Looting, the vanishing curse and random wear on dropped items are ignored, which the
            // game's drop code takes into account.
            if (!stack.m_41619_() && (recentlyHit || chance > 1.0F) && this.f_19796_.m_188501_() < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_6668_(DamageSource source) {
        if (this.m_6125_()) {
            super.m_6668_(source);
        }
    }

    // ---- AI step ----

    @Override
    public boolean m_6142_() {
        return super.m_6142_() && !this.m_21525_();
    }

    @Override
    protected final void m_6140_() {
        this.f_21349_.m_26789_();
        this.f_21346_.m_25373_();
        // Each call ticks both selectors in full and skips jump control; in the game, serverAiStep
        // ticks the selectors fully only on alternate ticks (otherwise just their running goals),
        // and also ticks jump control and a no-action counter.
        this.f_21345_.m_25373_();
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
    }

    protected void m_8024_() {
    }

    // ---- save and load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", this.f_21353_);
        tag.m_128379_("NoAI", this.m_21525_());
        // Always written as false because this stub keeps no left-handed state; the game also
        // saves equipment, drop chances and leash data, and writes NoAI only when it is set.
        tag.m_128379_("LeftHanded", false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_21353_ = tag.m_128471_("PersistenceRequired");
        this.m_21557_(tag.m_128471_("NoAI"));
    }
}
