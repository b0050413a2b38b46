// Stand-in of the host magic mod's MobUtil, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.annotation.Nullable;

import com.Polarice3.Goety.api.entities.IOwned;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Mob helpers: alliance by owner chains, pushes, ground placement, targets and summon lifespans. */
public final class MobUtil {
    private MobUtil() {
    }

    /** The owner one step up: an IOwned's true owner, an OwnableEntity's owner, or a projectile's shooter. */
    @Nullable
    private static Entity ownerOf(Entity entity) {
        if (entity instanceof IOwned owned) {
            return owned.getTrueOwner();
        }
        if (entity instanceof OwnableEntity ownable) {
            return ownable.m_269323_();
        }
        if (entity instanceof Projectile projectile) {
            return projectile.m_19749_();
        }
        return null;
    }

    /** The top of the owner chain (the entity itself when it has no owner). */
    private static Entity root(Entity entity) {
        Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Entity current = entity;
        while (seen.add(current)) {
            Entity owner = ownerOf(current);
            if (owner == null) {
                break;
            }
            current = owner;
        }
        return current;
    }

    /**
     * Allies: the same entity, entities whose owner chains end at the same entity, or entities (or their chain
     * tops) that count each other as allied. A null side is never an ally.
     */
    public static boolean areAllies(@Nullable Entity first, @Nullable Entity second) {
        if (first == null || second == null) {
            return false;
        }
        if (first == second) {
            return true;
        }
        Entity rootFirst = root(first);
        Entity rootSecond = root(second);
        return rootFirst == rootSecond
                || first.m_7307_(second) || second.m_7307_(first)
                || rootFirst.m_7307_(rootSecond) || rootSecond.m_7307_(rootFirst);
    }

    /** A living entity that {@code user} may attack: not itself, alive, not an ally, not a creative or spectator player. */
    public static boolean isOwnedTargetable(LivingEntity user, LivingEntity target) {
        return target != user && target.m_6084_() && EntitySelector.f_20406_.test(target) && !areAllies(user, target);
    }

    /** Adds to the entity's motion, reduced by its knockback resistance. */
    public static void push(Entity entity, double x, double y, double z) {
        double factor = 1.0D;
        if (entity instanceof LivingEntity living) {
            factor = Math.max(0.0D, 1.0D - living.m_21133_(Attributes.f_22278_));
        }
        forcePush(entity, x * factor, y * factor, z * factor);
    }

    /** Adds to the entity's motion whatever its knockback resistance. */
    public static void forcePush(Entity entity, double x, double y, double z) {
        entity.m_20256_(entity.m_20184_().m_82520_(x, y, z));
        entity.f_19812_ = true;
    }

    /** Moves the entity straight down onto the top of the first solid block below it (or up out of one it is inside). */
    public static void moveDownToGround(Entity entity) {
        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        while (level.m_8055_(pos).m_60804_(level, pos) && pos.m_123342_() < level.m_151558_()) {
            pos = pos.m_7494_();
        }
        while (pos.m_123342_() > level.m_141937_() && !level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
            pos = pos.m_7495_();
        }
        entity.m_6034_(entity.m_20185_(), pos.m_123342_(), entity.m_20189_());
    }

    /** At or below half of its max health. */
    public static boolean healthIsHalved(LivingEntity entity) {
        return entity.m_21223_() <= entity.m_21233_() / 2.0F;
    }

    /** A summon's limited life: 30 to 119 seconds. */
    public static int getSummonLifespan(Level level) {
        return MathHelper.secondsToTicks(30 + level.m_213780_().m_188503_(90));
    }

    /** Sets an attribute's base value; a missing attribute is left alone. */
    public static void setBaseAttributes(@Nullable AttributeInstance attribute, double value) {
        if (attribute != null) {
            attribute.m_22100_(value);
        }
    }

    /**
     * What the caster aims at within {@code range}: a mob's live target, otherwise the nearest entity whose box,
     * grown by {@code inflate}, the caster's look line crosses.
     */
    @Nullable
    public static Entity getNearbyTarget(Level level, LivingEntity caster, double range, double inflate) {
        if (caster instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()
                && mob.m_20280_(mob.m_5448_()) <= range * range) {
            return mob.m_5448_();
        }
        Vec3 from = caster.m_146892_();
        Vec3 to = from.m_82549_(caster.m_20252_(1.0F).m_82490_(range));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(caster, new AABB(from, to).m_82400_(inflate), e -> e.m_6084_() && e.m_6087_())) {
            if (entity.m_20191_().m_82400_(inflate).m_82371_(from, to).isPresent()) {
                double distance = from.m_82557_(entity.m_20182_());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entity;
                }
            }
        }
        return best;
    }

    /** The entity if it is a living one, otherwise null. */
    @Nullable
    public static LivingEntity getLivingTarget(@Nullable Entity entity) {
        return entity instanceof LivingEntity living ? living : null;
    }
}
