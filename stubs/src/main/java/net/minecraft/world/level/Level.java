// Stand-in of Minecraft's Level, written for this project's builds and tests; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in of Minecraft's Level (1.20.1, SRG names), written for this project's builds and tests: a flat world
 * (stone below y = 0, air above, single blocks can be set), the entities in it with box queries, weather,
 * and the server's difficulty and game rules. Sounds, particles and level events do nothing.
 */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_end"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> f_46421_;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private DamageSources damageSources;
    protected boolean raining;
    protected boolean thundering;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.f_46421_ = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return this.f_46443_;
    }

    public RandomSource m_213780_() {
        return this.f_46441_;
    }

    public ResourceKey<Level> m_46472_() {
        return this.f_46421_;
    }

    public GameRules m_46469_() {
        return this.server.m_129900_();
    }

    public Difficulty m_46791_() {
        return this.server.m_129910_();
    }

    public RegistryAccess m_9598_() {
        return this.server.m_206579_();
    }

    public DamageSources m_269111_() {
        if (this.damageSources == null) {
            this.damageSources = new DamageSources(this.m_9598_());
        }
        return this.damageSources;
    }

    // ---- weather ----

    public boolean m_46471_() {
        return this.raining;
    }

    public boolean m_46470_() {
        return this.thundering;
    }

    public boolean m_46758_(BlockPos pos) {
        // The game also needs the rain heightmap to lie below the position and a biome that rains
        // there, neither of which is checked here.
        return this.m_46471_() && this.m_45527_(pos);
    }

    /** canSeeSky: no solid block above the position. */
    public boolean m_45527_(BlockPos pos) {
        if (pos.m_123342_() < 0) {
            return false;
        }
        for (Map.Entry<BlockPos, BlockState> e : this.blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_() && e.getValue().m_280555_()) {
                return false;
            }
        }
        return true;
    }

    // ---- blocks ----

    public int m_141937_() {
        // Fixed for every dimension; in the game the nether and the end span 0 to 256.
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        if (state != null) {
            return state;
        }
        // Outside the build height the game gives void air; here it is plain air.
        return pos.m_123342_() < 0 && pos.m_123342_() >= this.m_141937_() ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        // Always stored, with no neighbour updates; the game refuses positions outside the build
        // height and returns false.
        this.blocks.put(pos.m_7949_(), state);
        return true;
    }

    public FluidState m_6425_(BlockPos pos) {
        BlockState state = this.m_8055_(pos);
        return state.m_60734_().holdsWater() ? FluidState.WATER : state.m_60713_(Blocks.f_49991_) ? FluidState.LAVA : FluidState.EMPTY;
    }

    /** clip: walks the segment and stops at the first solid block. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        double length = from.m_82554_(to);
        int steps = Math.max(1, (int) Math.ceil(length / 0.1D));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_165921_(to, (double) i / steps);
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            if (this.m_8055_(pos).m_280555_()) {
                // The hit point is the first sample inside the block, up to 0.1 past its face, and
                // the face is always UP; the game gives the exact entry point and face and honours
                // the context's shape and fluid modes.
                return new BlockHitResult(p, Direction.UP, pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    /** noCollision: no solid block inside the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only whole solid blocks count; the game also uses block shapes, the world border and
        // entities with hard collision.
        for (int x = Mth.m_14107_(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = Mth.m_14107_(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = Mth.m_14107_(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (this.m_8055_(new BlockPos(x, y, z)).m_280555_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        if (this.entities.containsKey(entity.m_20148_()) || entity.m_213877_()) {
            return false;
        }
        this.entities.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        return true;
    }

    /** Called by the stand-in Entity when it is removed. */
    public void onEntityRemoved(Entity entity) {
        if (this.entities.get(entity.m_20148_()) == entity) {
            this.entities.remove(entity.m_20148_());
            entity.onRemovedFromWorld();
        }
    }

    public List<Entity> allEntities() {
        return new ArrayList<>(this.entities.values());
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : this.entities.values()) {
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (Entity e : this.entities.values()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && predicate.test(type.cast(e))) {
                list.add(type.cast(e));
            }
        }
        return list;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return this.m_6443_(type, box, EntitySelector.f_20408_);
    }

    /** broadcastEntityEvent: there are no clients here, so the event reaches the entity itself. */
    public void m_7605_(Entity entity, byte event) {
        entity.m_7822_(event);
    }

    // ---- effects with no server-side result ----

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
    }
}
