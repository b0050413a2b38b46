// Stand-in of Minecraft's LivingEntity, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Stand-in of Minecraft's LivingEntity (1.20.1, SRG names, with Forge's heal event), written for this project's
 * builds and tests. Health lives in synched data, attributes and effects are real, and hurt, actuallyHurt, heal,
 * die, the death loot and tickDeath follow the game's rules in plain form.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final AttributeMap f_20943_;
    private final Map<MobEffect, MobEffectInstance> f_20945_ = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    public float f_20883_;
    public float f_20885_;
    protected boolean f_20890_;
    protected float f_20898_;
    @Nullable
    private LivingEntity f_20949_;
    private int f_20950_;
    @Nullable
    protected Player f_20888_;
    protected int f_20889_;
    private float absorption;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private boolean usingItem;
    @Nullable
    private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.f_20943_ = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
        this.f_20885_ = this.m_146908_();
    }

    @Override
    protected void m_8097_() {
        // Only health is registered; the game also defines the living flags, effect colour, arrow
        // count and more here.
        this.f_19804_.m_135372_(f_20961_, 1.0F);
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- health ----

    public float m_21223_() {
        return this.f_19804_.m_135370_(f_20961_);
    }

    public void m_21153_(float health) {
        this.f_19804_.m_135381_(f_20961_, Mth.m_14036_(health, 0.0F, this.m_21233_()));
    }

    public float m_21233_() {
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        amount = ForgeEventFactory.onLivingHeal(this, amount);
        if (amount <= 0.0F) {
            return;
        }
        float health = this.m_21223_();
        if (health > 0.0F) {
            this.m_21153_(health + amount);
        }
    }

    public boolean m_21224_() {
        return this.m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && this.m_21223_() > 0.0F;
    }

    public float m_6103_() {
        return this.absorption;
    }

    public void m_7911_(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return this.f_20943_.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return this.f_20943_.m_22181_(attribute);
    }

    public int m_21230_() {
        return Mth.m_14107_(this.m_21133_(Attributes.f_22284_));
    }

    // ---- effects ----

    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return this.f_20945_;
    }

    public boolean m_21023_(MobEffect effect) {
        return this.f_20945_.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return this.f_20945_.get(effect);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        return this.m_147207_(effect, null);
    }

    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        if (!this.m_7301_(effect)) {
            return false;
        }
        MobEffectInstance old = this.f_20945_.get(effect.m_19544_());
        if (old == null) {
            this.f_20945_.put(effect.m_19544_(), effect);
            this.m_142540_(effect);
            return true;
        }
        boolean changed = old.m_19558_(effect);
        if (changed) {
            this.m_142540_(old);
        }
        return changed;
    }

    public void m_147215_(MobEffectInstance effect, @Nullable Entity source) {
        if (this.m_7301_(effect)) {
            this.f_20945_.put(effect.m_19544_(), effect);
            this.m_142540_(effect);
        }
    }

    /** removeEffect: drops the effect and runs its removal hook. */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = this.f_20945_.remove(effect);
        if (removed != null) {
            this.m_7285_(removed);
        }
        return removed != null;
    }

    /** onEffectAdded (and updated): the effect's attribute modifiers are put on for its amplifier. */
    protected void m_142540_(MobEffectInstance effect) {
        effect.m_19544_().m_6386_(this, this.f_20943_, effect.m_19564_());
    }

    /** onEffectRemoved: the effect's attribute modifiers come off. */
    protected void m_7285_(MobEffectInstance effect) {
        effect.m_19544_().m_6385_(this, this.f_20943_, effect.m_19564_());
    }

    public boolean m_7301_(MobEffectInstance effect) {
        // Accepts every effect; the game refuses regeneration and poison on undead mobs and lets a
        // Forge event veto the effect.
        return true;
    }

    protected void m_21217_() {
        Iterator<MobEffectInstance> it = this.f_20945_.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.m_19552_(this)) {
                // Expired effects are dropped on both sides with no Forge expiry event, while the
                // game removes them only on the server.
                it.remove();
                this.m_7285_(effect);
            }
        }
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return this.m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return this.m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_21093_(Predicate<ItemStack> predicate) {
        return predicate.test(this.m_21205_()) || predicate.test(this.m_21206_());
    }

    public ItemStack m_6298_(ItemStack weapon) {
        return ItemStack.f_41583_;
    }

    public void m_6674_(InteractionHand hand) {
    }

    // ---- item use ----

    public boolean m_6117_() {
        return this.usingItem;
    }

    public int m_21252_() {
        return this.m_6117_() ? this.f_20935_.m_41779_() - this.f_20936_ : 0;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (!stack.m_41619_() && !this.m_6117_()) {
            this.f_20935_ = stack;
            this.f_20936_ = stack.m_41779_();
            this.usingItem = true;
            this.usedHand = hand;
        }
    }

    public void m_5810_() {
        this.usingItem = false;
        this.usedHand = null;
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    // ---- combat ----

    @Nullable
    public LivingEntity m_21188_() {
        return this.f_20949_;
    }

    public int m_21213_() {
        return this.f_20950_;
    }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.f_20949_ = attacker;
        this.f_20950_ = this.f_19797_;
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player && this.m_9236_().m_46791_() == Difficulty.PEACEFUL) && target.m_142066_();
    }

    public boolean m_142066_() {
        return !this.m_20147_() && this.m_6084_();
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != this.m_9236_()) {
            return false;
        }
        Vec3 from = this.m_146892_();
        Vec3 to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) {
            return false;
        }
        return this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return this.m_6084_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, no Forge attack event, fire-resistance check, shield block or totem
        // save happens anywhere in this hurt.
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_()) {
            return false;
        }
        boolean fresh = true;
        if (this.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            if (amount <= this.f_20898_) {
                return false;
            }
            this.m_6475_(source, amount - this.f_20898_);
            this.f_20898_ = amount;
            fresh = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            this.m_6703_(living);
        }
        if (attacker instanceof Player player) {
            this.f_20889_ = 100;
            this.f_20888_ = player;
        }
        if (fresh && attacker != null) {
            this.m_147240_(0.4D, attacker.m_20185_() - this.m_20185_(), attacker.m_20189_() - this.m_20189_());
        }
        if (this.m_21224_()) {
            this.m_6667_(source);
        }
        return true;
    }

    /** actuallyHurt: armor, resistance and absorption, then the health loss. */
    protected void m_6475_(DamageSource source, float amount) {
        if (this.m_6673_(source)) {
            return;
        }
        // No armor wear, enchantment protection or Forge hurt and damage events, all of which the
        // game applies here.
        if (!source.m_269533_(DamageTypeTags.f_268490_)) {
            float toughness = (float) this.m_21133_(Attributes.f_22285_);
            float armor = this.m_21230_();
            float f = 2.0F + toughness / 4.0F;
            float reduced = Mth.m_14036_(armor - amount / f, armor * 0.2F, 20.0F);
            amount = amount * (1.0F - reduced / 25.0F);
        }
        MobEffectInstance resistance = this.m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268630_)) {
            int i = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - i) / 25.0F, 0.0F);
        }
        float afterAbsorb = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorb));
        if (afterAbsorb != 0.0F) {
            this.m_21153_(this.m_21223_() - afterAbsorb);
        }
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
        // Forge's knockback event, which in the game can cancel the push or change its strength,
        // is not fired.
        strength *= 1.0D - this.m_21133_(Attributes.f_22278_);
        if (strength > 0.0D) {
            Vec3 v = this.m_20184_();
            Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
            this.m_20334_(v.f_82479_ / 2.0D - push.f_82479_, this.m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_, v.f_82481_ / 2.0D - push.f_82481_);
        }
    }

    public void m_6667_(DamageSource source) {
        // Forge's death event, kill credit and the dying pose are left out, unlike the game.
        if (this.m_213877_() || this.f_20890_) {
            return;
        }
        this.f_20890_ = true;
        if (this.m_9236_() instanceof ServerLevel) {
            this.m_6668_(source);
            this.m_9236_().m_7605_(this, (byte) 3);
        }
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) {
        // Looting is always 0 and only the custom drops hook runs; the game also drops from the
        // loot table, equipment and experience.
        this.m_7472_(source, 0, this.f_20889_ > 0);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6074_() {
        this.m_6469_(this.m_269291_().m_287287_(), Float.MAX_VALUE);
    }

    public int m_213860_() {
        return 0;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        // Null here and in the death sound below; the game returns its generic hurt and death
        // sounds.
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    public float m_6100_() {
        // Fixed; the game picks a random pitch near 1.0, or near 1.5 for babies.
        return 1.0F;
    }

    // ---- rotation ----

    @Override
    public float m_6080_() {
        return this.f_20885_;
    }

    @Override
    public float m_5675_(float partialTicks) {
        // partialTicks is ignored; the game blends the old and current head yaw.
        return this.f_20885_;
    }

    // ---- movement ----

    public boolean m_20984_(double x, double y, double z, boolean particles) {
        double oldX = this.m_20185_();
        double oldY = this.m_20186_();
        double oldZ = this.m_20189_();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        Level level = this.m_9236_();
        boolean ground = false;
        while (!ground && pos.m_123342_() > level.m_141937_()) {
            if (level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
                ground = true;
            } else {
                pos = pos.m_7495_();
            }
        }
        if (!ground) {
            return false;
        }
        this.m_6021_(x, pos.m_123342_(), z);
        // Only the block at the entity's position is tested against one block type, where the game
        // rejects any liquid in the box; the particles flag is ignored.
        if (level.m_45756_(this, this.m_20191_()) && !level.m_8055_(this.m_20183_()).m_60713_(net.minecraft.world.level.block.Blocks.f_49990_)) {
            return true;
        }
        this.m_6021_(oldX, oldY, oldZ);
        return false;
    }

    /** travel: straight movement with gravity and friction. */
    public void m_7023_(Vec3 input) {
        Vec3 v = this.m_20184_();
        this.m_6478_(MoverType.SELF, v);
        v = this.m_20184_();
        double dy = this.m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08D;
        double friction = this.m_20096_() ? 0.546D : 0.91D;
        // The input is never read and ground friction is fixed, where the game moves by the input
        // and uses the friction of the block below times 0.91.
        this.m_20334_(v.f_82479_ * friction, dy * 0.98D, v.f_82481_ * friction);
    }

    protected boolean m_6107_() {
        return this.m_21224_();
    }

    /** isAffectedByFluids: the stand-in's travel has no fluid physics, so nothing reads it. */
    protected boolean m_6129_() {
        return true;
    }

    public boolean m_6142_() {
        return !this.m_9236_().f_46443_;
    }

    protected void m_6140_() {
    }

    public void m_8107_() {
        if (!this.m_6107_() && this.m_6142_()) {
            this.m_6140_();
        }
        this.m_7023_(Vec3.f_82478_);
    }

    // ---- ticking ----

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_20916_ > 0) {
            --this.f_20916_;
        }
        if (this.f_19802_ > 0) {
            --this.f_19802_;
        }
        if (this.f_20889_ > 0) {
            --this.f_20889_;
        } else {
            this.f_20888_ = null;
        }
        // The last attacker is never cleared here; the game drops it when that attacker dies or
        // after 100 ticks.
        if (this.m_21224_() && !this.m_213877_()) {
            this.m_6153_();
        }
        this.m_21217_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_6117_()) {
            // Only counts down; the game also runs the item's use tick and finishes the use when
            // the count reaches zero.
            --this.f_20936_;
        }
        this.m_8107_();
    }

    // ---- save and load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128350_("AbsorptionAmount", this.absorption);
        tag.m_128405_("HurtTime", this.f_20916_);
        tag.m_128405_("DeathTime", this.f_20919_);
        tag.m_128365_("Attributes", this.f_20943_.m_22180_());
        CompoundTag effects = new CompoundTag();
        for (MobEffectInstance effect : this.f_20945_.values()) {
            // The game writes effects as a list and saves no equipment in LivingEntity, so these
            // tags differ from its data.
            effects.m_128365_(effect.m_19544_().m_19481_(), effect.m_19555_(new CompoundTag()));
        }
        tag.m_128365_("ActiveEffects", effects);
        CompoundTag items = new CompoundTag();
        for (Map.Entry<EquipmentSlot, ItemStack> e : this.equipment.entrySet()) {
            if (!e.getValue().m_41619_()) {
                items.m_128365_(e.getKey().name(), e.getValue().m_41739_(new CompoundTag()));
            }
        }
        tag.m_128365_("Equipment", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.absorption = tag.m_128457_("AbsorptionAmount");
        this.f_20943_.m_22168_(tag.m_128469_("Attributes"));
        CompoundTag effects = tag.m_128469_("ActiveEffects");
        for (String id : effects.m_128431_()) {
            MobEffectInstance effect = MobEffectInstance.m_19560_(effects.m_128469_(id));
            if (effect != null) {
                this.f_20945_.put(effect.m_19544_(), effect);
            }
        }
        CompoundTag items = tag.m_128469_("Equipment");
        for (String slot : items.m_128431_()) {
            this.equipment.put(EquipmentSlot.valueOf(slot), ItemStack.m_41712_(items.m_128469_(slot)));
        }
        if (tag.m_128441_("Health")) {
            this.m_21153_(tag.m_128457_("Health"));
        }
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
