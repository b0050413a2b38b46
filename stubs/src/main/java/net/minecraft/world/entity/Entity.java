// Stand-in of Minecraft's Entity, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in of Minecraft's Entity (1.20.1, SRG names, with Forge's additions), written for this project's builds
 * and tests. It keeps real position, motion, bounding box, synched data, removal and NBT state, and moves against
 * the stand-in level's blocks; rendering, sound and networking do nothing.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> f_19847_;
    private int f_19848_ = ENTITY_COUNTER.incrementAndGet();
    private Level f_19853_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private Vec3 f_19825_ = Vec3.f_82478_;
    private Vec3 f_19827_ = Vec3.f_82478_;
    private float f_19857_;
    private float f_19858_;
    public float f_19859_;
    public float f_19860_;
    private AABB f_19828_ = new AABB(0, 0, 0, 0, 0, 0);
    private boolean f_19861_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19812_;
    public float f_19789_;
    public int f_19797_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    protected UUID f_19820_ = UUID.randomUUID();
    @Nullable
    private RemovalReason f_146795_;
    private EntityDimensions f_19815_;
    private float f_19816_;
    private boolean silent;
    private boolean noGravity;
    private boolean f_19833_;
    private boolean glowing;
    private boolean inPowderSnow;
    private int ticksFrozen;
    @Nullable
    private Component customName;
    private CompoundTag persistentData;
    private boolean isAddedToWorld;

    public Entity(EntityType<?> type, Level level) {
        this.f_19847_ = type;
        this.f_19853_ = level;
        this.f_19815_ = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.f_19816_ = this.m_6431_(Pose.STANDING, this.f_19815_);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public Level m_9236_() {
        return this.f_19853_;
    }

    public EntityType<?> m_6095_() {
        return this.f_19847_;
    }

    public int m_19879_() {
        return this.f_19848_;
    }

    public UUID m_20148_() {
        return this.f_19820_;
    }

    public SynchedEntityData m_20088_() {
        return this.f_19804_;
    }

    public DamageSources m_269291_() {
        return this.f_19853_.m_269111_();
    }

    public RandomSource m_217043_() {
        return this.f_19796_;
    }

    /** Forge: data kept under "ForgeData" across save and load. */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundTag();
        }
        return this.persistentData;
    }

    // ---- ticking ----

    public void m_8119_() {
        this.m_6075_();
    }

    public void m_6075_() {
        this.f_19859_ = this.f_19857_;
        this.f_19860_ = this.f_19858_;
        // Only look history and a thaw of two per tick outside powder snow happen here, while
        // vanilla's baseTick also handles fire, fluids and portals and leaves the freeze counter
        // to LivingEntity, which also raises it inside powder snow.
        if (!this.inPowderSnow && this.ticksFrozen > 0) {
            this.m_146917_(Math.max(0, this.ticksFrozen - 2));
        }
        this.inPowderSnow = false;
    }

    /** setOldPosAndRot */
    public void m_146867_() {
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
        this.f_19859_ = this.f_19857_;
        this.f_19860_ = this.f_19858_;
    }

    // ---- position ----

    public double m_20185_() { return this.f_19825_.f_82479_; }
    public double m_20186_() { return this.f_19825_.f_82480_; }
    public double m_20189_() { return this.f_19825_.f_82481_; }

    public Vec3 m_20182_() {
        return this.f_19825_;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(this.f_19825_);
    }

    public double m_20227_(double scale) {
        return this.m_20186_() + this.m_20206_() * scale;
    }

    public double m_20188_() {
        return this.m_20186_() + this.f_19816_;
    }

    public Vec3 m_146892_() {
        return new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
    }

    public double m_20208_(double scale) {
        return this.m_20185_() + this.m_20205_() * (2.0D * this.f_19796_.m_188500_() - 1.0D) * scale;
    }

    public double m_20187_() {
        return this.m_20227_(this.f_19796_.m_188500_());
    }

    public double m_20262_(double scale) {
        return this.m_20189_() + this.m_20205_() * (2.0D * this.f_19796_.m_188500_() - 1.0D) * scale;
    }

    /** setPosRaw */
    public final void m_20343_(double x, double y, double z) {
        this.f_19825_ = new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.m_20343_(x, y, z);
        this.m_20011_(this.m_142242_());
    }

    public void m_146884_(Vec3 pos) {
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, xRot);
    }

    public void m_6021_(double x, double y, double z) {
        this.m_7678_(x, y, z, this.f_19857_, this.f_19858_);
    }

    public AABB m_20191_() {
        return this.f_19828_;
    }

    public void m_20011_(AABB box) {
        this.f_19828_ = box;
    }

    protected AABB m_142242_() {
        return this.f_19815_.m_20393_(this.f_19825_);
    }

    public EntityDimensions m_6972_(Pose pose) {
        return this.f_19847_.m_20680_();
    }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public float m_20205_() { return this.f_19815_.f_20377_; }
    public float m_20206_() { return this.f_19815_.f_20378_; }
    public float m_20192_() { return this.f_19816_; }

    public double m_20280_(Entity other) {
        return this.f_19825_.m_82557_(other.f_19825_);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(this.m_20280_(other));
    }

    public double m_20275_(double x, double y, double z) {
        return this.f_19825_.m_82557_(new Vec3(x, y, z));
    }

    public double m_20238_(Vec3 v) {
        return this.f_19825_.m_82557_(v);
    }

    // ---- rotation ----

    public float m_146908_() { return this.f_19857_; }
    public float m_146909_() { return this.f_19858_; }

    public void m_146922_(float yRot) {
        this.f_19857_ = yRot;
    }

    public void m_146926_(float xRot) {
        // Pitch is clamped to -90..90 here, whereas vanilla's setXRot stores the value as given
        // and clamps only in callers such as moveTo.
        this.f_19858_ = Mth.m_14036_(xRot % 360.0F, -90.0F, 90.0F);
    }

    public void m_19915_(float yRot, float xRot) {
        this.m_146922_(yRot % 360.0F);
        this.m_146926_(xRot % 360.0F);
    }

    public float m_6080_() {
        return 0.0F;
    }

    public float m_5675_(float partialTicks) {
        return this.m_146908_();
    }

    public Vec3 m_20252_(float partialTicks) {
        // Exact Math.sin and Math.cos replace vanilla's table-based Mth trigonometry, so results
        // can differ from the game in the low digits.
        float x = this.m_146909_() * ((float) Math.PI / 180F);
        float y = -this.m_5675_(partialTicks) * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cx = (float) Math.cos(x);
        float sx = (float) Math.sin(x);
        return new Vec3(sy * cx, -sx, cy * cx);
    }

    // ---- motion ----

    public Vec3 m_20184_() {
        return this.f_19827_;
    }

    public void m_20256_(Vec3 motion) {
        this.f_19827_ = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.m_20256_(new Vec3(x, y, z));
    }

    public boolean m_20096_() {
        return this.f_19861_;
    }

    /** move: straight movement that stops on the top of solid blocks below (no side collisions). */
    public void m_6478_(MoverType type, Vec3 delta) {
        if (this.f_19794_) {
            this.m_6034_(this.m_20185_() + delta.f_82479_, this.m_20186_() + delta.f_82480_, this.m_20189_() + delta.f_82481_);
            return;
        }
        double fromY = this.m_20186_();
        double x = this.m_20185_() + delta.f_82479_;
        double y = fromY + delta.f_82480_;
        double z = this.m_20189_() + delta.f_82481_;
        boolean landed = false;
        if (delta.f_82480_ <= 0.0D) {
            // Only the column under the destination x and z is scanned, from the row below the
            // start down to the end row, or one row further when there is no vertical motion so a
            // resting entity stays grounded; vanilla sweeps the whole box against block shapes and
            // also sets fall distance and collision flags.
            for (int row = Mth.m_14107_(fromY) - 1; row >= Mth.m_14107_(y) - (delta.f_82480_ == 0.0D ? 1 : 0); row--) {
                if (this.f_19853_.m_8055_(BlockPos.m_274561_(x, row, z)).m_60804_(this.f_19853_, null)) {
                    if (y <= row + 1) {
                        y = row + 1;
                        landed = true;
                    }
                    break;
                }
            }
        }
        this.m_6034_(x, y, z);
        this.f_19861_ = landed;
        if (landed && this.f_19827_.f_82480_ < 0.0D) {
            this.f_19827_ = new Vec3(this.f_19827_.f_82479_, 0.0D, this.f_19827_.f_82481_);
        }
    }

    public boolean m_20068_() {
        return this.noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_147240_(double strength, double x, double z) {
    }

    // ---- state ----

    public boolean m_6084_() {
        return !this.m_213877_();
    }

    public boolean m_213877_() {
        return this.f_146795_ != null;
    }

    @Nullable
    public RemovalReason m_146911_() {
        return this.f_146795_;
    }

    public void m_142687_(RemovalReason reason) {
        this.m_142467_(reason);
    }

    public void m_146870_() {
        this.m_142687_(RemovalReason.DISCARDED);
    }

    /** setRemoved */
    public final void m_142467_(RemovalReason reason) {
        if (this.f_146795_ == null) {
            this.f_146795_ = reason;
        }
        this.f_19853_.onEntityRemoved(this);
    }

    public void m_6074_() {
        this.m_142687_(RemovalReason.KILLED);
    }

    public boolean m_20147_() {
        return this.f_19833_;
    }

    public void m_20331_(boolean invulnerable) {
        this.f_19833_ = invulnerable;
    }

    public boolean m_6673_(DamageSource source) {
        return this.m_213877_() || this.f_19833_ && !source.m_269533_(DamageTypeTags.f_268738_) && !source.m_269014_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // Returns true for any damage the entity is not invulnerable to, though nothing is
        // applied, while vanilla's Entity.hurt marks the entity hurt and returns false.
        return !this.m_6673_(source);
    }

    public boolean m_20067_() {
        return this.silent;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean m_20069_() {
        // Only the block at the entity's block position is compared with water, whereas vanilla
        // checks fluid touching the bounding box, so waterlogged blocks count there but not here.
        return this.f_19853_.m_8055_(this.m_20183_()).m_60713_(Blocks.f_49990_);
    }

    public boolean m_20077_() {
        return this.f_19853_.m_8055_(this.m_20183_()).m_60713_(Blocks.f_49991_);
    }

    public boolean m_5830_() {
        // One block at the eye point is tested, while vanilla tests every block in a thin box
        // around the eyes.
        return !this.f_19794_ && this.f_19853_.m_8055_(BlockPos.m_274446_(this.m_146892_())).m_60804_(this.f_19853_, null);
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public void m_7334_(Entity other) {
    }

    public boolean m_6072_() {
        return true;
    }

    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_142079_() {
        return true;
    }

    public void m_146924_(boolean inPowderSnow) {
        this.inPowderSnow = inPowderSnow;
    }

    public int m_146888_() {
        return this.ticksFrozen;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int m_146891_() {
        return 140;
    }

    public PushReaction m_7752_() {
        return PushReaction.NORMAL;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_6783_(double distance) {
        // The limit is fixed at 64 squared, whereas vanilla scales it by bounding box size and the
        // view scale.
        return distance < 4096.0D;
    }

    /** startSeenByPlayer: there are no clients here, so nothing is sent. */
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {
    }

    /** stopSeenByPlayer: there are no clients here, so nothing is sent. */
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {
    }

    /** shouldBeSaved: not once removed for a reason that is not saved. */
    public boolean m_142391_() {
        // Riding is ignored, while vanilla also refuses to save passengers and a vehicle carrying
        // only a player.
        return this.f_146795_ == null || this.f_146795_.m_146966_();
    }

    public void m_7822_(byte id) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // ---- sound ----

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // ---- names ----

    public Component m_5446_() {
        return this.customName != null ? this.customName : Component.m_237115_(this.f_19847_.m_20675_());
    }

    public boolean m_8077_() {
        return this.customName != null;
    }

    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    // ---- items ----

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || this.f_19853_.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
        item.m_32060_();
        this.f_19853_.m_7967_(item);
        return item;
    }

    // ---- Forge world hooks ----

    public void onAddedToWorld() {
        this.isAddedToWorld = true;
    }

    public void onRemovedFromWorld() {
        this.isAddedToWorld = false;
    }

    public boolean isAddedToWorld() {
        return this.isAddedToWorld;
    }

    // ---- save and load ----

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and motion go under PosX to MotionZ and rotation under Yaw and Pitch, where
        // vanilla writes Pos, Motion and Rotation lists, so these tags don't match real save data.
        tag.m_128347_("PosX", this.m_20185_());
        tag.m_128347_("PosY", this.m_20186_());
        tag.m_128347_("PosZ", this.m_20189_());
        tag.m_128347_("MotionX", this.f_19827_.f_82479_);
        tag.m_128347_("MotionY", this.f_19827_.f_82480_);
        tag.m_128347_("MotionZ", this.f_19827_.f_82481_);
        tag.m_128350_("Yaw", this.f_19857_);
        tag.m_128350_("Pitch", this.f_19858_);
        tag.m_128350_("FallDistance", this.f_19789_);
        tag.m_128379_("OnGround", this.f_19861_);
        tag.m_128379_("Invulnerable", this.f_19833_);
        tag.m_128362_("UUID", this.f_19820_);
        if (this.customName != null) {
            // The name is kept as plain text and read back at load as a literal component, whereas
            // vanilla stores it as JSON so styling and translations survive.
            tag.m_128359_("CustomName", this.customName.m_6111_());
        }
        tag.m_128379_("Silent", this.silent);
        tag.m_128379_("NoGravity", this.noGravity);
        tag.m_128405_("TicksFrozen", this.ticksFrozen);
        if (this.persistentData != null) {
            tag.m_128365_("ForgeData", this.persistentData.m_6426_());
        }
        this.m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        this.m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        this.m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        this.m_146922_(tag.m_128457_("Yaw"));
        this.m_146926_(tag.m_128457_("Pitch"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.f_19861_ = tag.m_128471_("OnGround");
        this.f_19833_ = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) {
            this.f_19820_ = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        this.ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.m_128441_("ForgeData")) {
            this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        this.m_7378_(tag);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.f_19848_ + " @ " + this.f_19825_ + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146966_() {
            return this.save;
        }
    }
}
