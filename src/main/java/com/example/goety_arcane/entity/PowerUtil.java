package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.hostile.servants.ObsidianMonolith;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.damage.ModDamageTypes;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.item.ModItems;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Power Utilities — shared mechanics for Power Arcane: target guards, the
 * penetrating strike / power strikes, the electrified zap and the summon
 * enhancement.
 *
 * <p>Core shields are handled by {@link MiscCapHelper}. Shield breaking is
 * opt-in per call of {@link #penetratingStrike}.
 */
public final class PowerUtil {

    /** Persistent-data flag marking an entity as caster or summon of the power. */
    public static final String POWER_FLAG = "goety_arcane_the_power";

    /**
     * These fixed UUIDs let enhanceSummon find its own modifiers again. Changing them would stack
     * a second copy on summons that are already enhanced.
     */
    private static final UUID POWER_HEALTH_UUID = UUID.fromString("6f7a2c1e-3b8d-4a55-9c21-77aa01beef01");
    private static final UUID POWER_DAMAGE_UUID = UUID.fromString("8d2e5b90-14cf-46ab-b0de-91237cd00aff");

    private PowerUtil() {
    }

    // ---- Power flag ----

    public static boolean hasPower(@Nullable Entity entity) {
        // A missing key reads as false.
        return entity != null && entity.getPersistentData().m_128471_(POWER_FLAG);
    }

    public static void setPower(Entity entity) {
        if (entity != null) {
            entity.getPersistentData().m_128379_(POWER_FLAG, true);
        }
    }

    // ---- Held-item checks ----

    public static boolean holdsPowerDagger(LivingEntity living) {
        return living.m_6844_(EquipmentSlot.MAINHAND).m_150930_(ModItems.POWER_DAGGER.get())
                || living.m_6844_(EquipmentSlot.OFFHAND).m_150930_(ModItems.POWER_DAGGER.get());
    }

    public static boolean wearsPowerLeggings(LivingEntity living) {
        return living.m_6844_(EquipmentSlot.LEGS).m_150930_(ModItems.POWER_LEGGINGS.get());
    }

    // ---- Target guards ----

    /** A living, server-side target that is not a creative or spectator player. */
    public static boolean canAffect(@Nullable LivingEntity target) {
        // Client-side targets are rejected, so every strike in this class only acts on the server.
        if (target == null || !target.m_6084_() || target.m_9236_().f_46443_) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return true;
    }

    /** Power-affixed casters: flagged entities and active Storm Diadem wearers. */
    public static boolean isPowerCaster(@Nullable LivingEntity caster) {
        if (caster == null) {
            return false;
        }
        return hasPower(caster) || StormDiademController.isActive(caster);
    }

    // ---- Strikes ----

    /**
     * @param hurtAccepted whether Minecraft accepted the damage event.
     * @param realizedLoss HP actually removed by this call.
     */
    public record StrikeResult(boolean hurtAccepted, float realizedLoss) {}

    /**
     * Penetrating power strike. Ignores non-positive, NaN and infinite
     * amounts and re-entrant strikes on the same target. Reduces absorption
     * by half the amount, optionally breaks one core shield, then hurts the
     * target with the power-strike damage type. If less than a quarter of the
     * amount was realized, the rest is removed from health directly, or, when
     * that would be lethal, the target is killed outright. Attribution goes
     * to the resolved root attacker, and a power-evolved Storm Boss records
     * the outcome.
     */
    public static StrikeResult penetratingStrike(LivingEntity target, float amount, @Nullable Entity attacker,
                                                 boolean allowShieldBreak) {
        if (!canAffect(target) || amount <= 0.0F || Float.isNaN(amount) || Float.isInfinite(amount)) {
            return new StrikeResult(false, 0.0F);
        }
        // The identity set is shared by all strike methods. A nested strike on the same target,
        // from any of them, returns with nothing done until this one finishes.
        if (!STRIKING.add(target)) {
            return new StrikeResult(false, 0.0F);
        }
        Entity rootAttacker = resolveRootAttacker(attacker);
        boolean hurtAccepted = false;
        float realized = 0.0F;
        try {
            float preHp = target.m_21223_();
            float absorption = target.m_6103_();
            // Absorption loses half the amount before the hit; for example, 10 absorption and an
            // amount of 12 leaves 4.
            if (absorption > 0.0F) target.m_7911_(Math.max(0.0F, absorption - amount * 0.5F));
            if (allowShieldBreak && MiscCapHelper.getShields(target) > 0) MiscCapHelper.decreaseShields(target);

            // Reset invulnerability ticks so consecutive strikes in one tick land.
            target.f_19802_ = 0;
            hurtAccepted = target.m_6469_(
                    ModDamageTypes.powerStrike(target.m_9236_(), rootAttacker), amount);
            // Only health counts as realized, so damage soaked by absorption does not.
            realized = Math.max(0.0F, preHp - target.m_21223_());

            // Top up when most of the hit was absorbed: remove the residual
            // from health directly, or kill when the residual is lethal.
            if (target.m_6084_() && realized < amount * 0.25F) {
                float residual = Math.max(0.0F, amount - realized);
                float curHp = target.m_21223_();
                if (residual > 0.0F && curHp > 0.0F) {
                    if (residual < curHp) {
                        target.m_21153_(curHp - residual);
                        target.f_20917_ = 10;
                        // The second timer keeps an existing positive value.
                        target.f_20916_ = target.f_20916_ <= 0 ? 10 : target.f_20916_;
                    } else {
                        float killingBlow = Math.max(amount * 2.0F, target.m_21233_() * 66.6F);
                        target.f_19802_ = 0;
                        // OR keeps acceptance from the first hit even if the killing blow is
                        // refused.
                        hurtAccepted |= target.m_6469_(
                                ModDamageTypes.powerStrike(target.m_9236_(), rootAttacker),
                                killingBlow);
                        // Still alive after the killing blow: force the death.
                        if (target.m_6084_() && target.m_21223_() > 0.0F) {
                            target.m_21153_(0.0F);
                            target.m_6667_(
                                    ModDamageTypes
                                            .powerStrike(target.m_9236_(), rootAttacker));
                        }
                    }
                    // Realized is measured again after the top-up, never below the first measure.
                    realized = Math.max(realized, Math.max(0.0F, preHp - target.m_21223_()));
                }
            }
            // Only a living root attacker that actually removed health is recorded on the target,
            // and an allied mob is not turned on it.
            if (realized > 0.0F && rootAttacker instanceof LivingEntity livingOwner) {
                target.m_6703_(livingOwner);
                if (target instanceof Mob mob && !livingOwner.m_7307_(target)) {
                    mob.m_6710_(livingOwner);
                }
            }
        } finally {
            // Released in finally so an exception in the hurt call cannot block the target
            // forever.
            STRIKING.remove(target);
        }
        // A power-evolved Storm Boss records every strike outcome.
        if (rootAttacker instanceof StormBoss boss && boss.isPowerEvolution()) {
            boss.getOffense().recordStrikeOutcome(target, amount, realized, hurtAccepted);
        }
        return new StrikeResult(hurtAccepted, realized);
    }

    /**
     * Strike attribution: an Obsidian Monolith stands in for its owner, and
     * any owned entity of a Storm Boss for that boss.
     */
    @Nullable
    private static Entity resolveRootAttacker(@Nullable Entity attacker) {
        // A monolith with no owner is credited to itself.
        if (attacker instanceof ObsidianMonolith mono
                && mono.getTrueOwner() != null) {
            return mono.getTrueOwner();
        }
        // Only one owner step is taken, and only toward a Storm Boss; other owned entities keep
        // the credit.
        if (attacker instanceof IOwned owned
                && owned.getTrueOwner() instanceof StormBoss boss) {
            return boss;
        }
        return attacker;
    }

    /** Power strike that lowers health directly, killing when the amount is lethal. */
    public static void powerStrike(LivingEntity target, float amount, @Nullable Entity owner) {
        if (!canAffect(target) || amount <= 0.0F) {
            return;
        }
        if (!STRIKING.add(target)) {
            return;
        }
        try {
            applyStrike(target, amount, owner);
        } finally {
            STRIKING.remove(target);
        }
    }

    /** Targets currently being struck, guarding against re-entrant strikes. */
    private static final Set<Object> STRIKING =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private static void applyStrike(LivingEntity target, float amount, @Nullable Entity owner) {
        float health = target.m_21223_();

        // Amount equal to health counts as lethal. For example, 8 on 20 HP leaves 12, while 20 on
        // 20 HP goes to the killing blow.
        if (amount < health) {
            target.m_21153_(health - amount);
            target.f_20917_ = 10;
            target.f_20916_ = target.f_20916_ <= 0 ? 10 : target.f_20916_;
            if (owner instanceof LivingEntity livingOwner) {
                target.m_6703_(livingOwner);
                if (target instanceof Mob mob && !livingOwner.m_7307_(target)) {
                    mob.m_6710_(livingOwner);
                }
            }
        } else {
            // The blow is at least 66.6 times max health; a 20 max HP target takes 1332.
            float killingBlow = Math.max(amount * 2.0F, target.m_21233_() * 66.6F);
            // Reset invulnerability ticks so the killing blow lands.
            target.f_19802_ = 0;
            target.m_6469_(ModDamageTypes.powerStrike(target.m_9236_(), owner),
                    killingBlow);
            // Still alive after the killing blow: force the death.
            if (target.m_6084_() && target.m_21223_() > 0.0F) {
                // Fallback for a hurt call that was refused or survived.
                target.m_21153_(0.0F);
                target.m_6667_(ModDamageTypes.powerStrike(target.m_9236_(), owner));
            }
        }
    }

    /** Same as {@link #powerStrike}. */
    public static void setHealthTrueDamage(LivingEntity target, float amount, @Nullable Entity owner) {
        powerStrike(target, amount, owner);
    }

    /**
     * Lowers health directly by {@code amount}; a lethal amount is instead
     * dealt as a generic kill of 300 times the target's max health.
     */
    public static void setHealthStrike(LivingEntity target, float amount, @Nullable Entity owner) {
        if (!canAffect(target) || amount <= 0.0F) {
            return;
        }
        if (!STRIKING.add(target)) {
            return;
        }
        try {
            // A lethal amount uses generic damage with no owner attribution, unlike powerStrike.
            if (target.m_21223_() - amount <= 0.0F) {
                target.m_6469_(target.m_269291_().m_287287_(), 300.0F * target.m_21233_());
            } else {
                target.m_21153_(target.m_21223_() - amount);
                target.f_20917_ = 10;
                target.f_20916_ = target.f_20916_ <= 0 ? 10 : target.f_20916_;
                // Only a Mob target facing a non-allied living owner gets the owner set.
                if (owner instanceof LivingEntity livingOwner && target instanceof Mob mob
                        && !livingOwner.m_7307_(target)) {
                    mob.m_6703_(livingOwner);
                }
            }
        } finally {
            STRIKING.remove(target);
        }
    }

    // ---- Electrified zap ----

    /**
     * Electrified tick on {@code user}: occasional spark particles, and every
     * 80 ticks a zap on up to two visible, targetable entities within 4
     * blocks. Each zap strikes for 4 HP; a zap that removed health may apply
     * a 5-second Dagger Mark (5% chance, +25% while thundering where the
     * target is rained on) and knocks the target back.
     */
    public static void electrifiedZapTick(LivingEntity user) {
        if (user.m_9236_().f_46443_ || !(user.m_9236_() instanceof ServerLevel level) || !user.m_6084_()) {
            return;
        }
        if (user.m_217043_().m_188499_()) {
            level.m_8767_(ModParticleTypes.SPELL_ELECTRIC.get(), user.m_20208_(0.5), user.m_20187_(),
                    user.m_20262_(0.5), 1, 0.0, 0.5, 0.0, 0.0);
        }
        // Zaps only on tick counts that are multiples of 80.
        if (user.f_19797_ % 80 != 0) {
            return;
        }
        List<Entity> list = user.m_9236_().m_6249_(user, user.m_20191_().m_82400_(4.0),
                e -> e instanceof LivingEntity living && user.m_142582_(living)
                        && MobUtil.isOwnedTargetable(user, living));
        Vec3 from = user.m_146892_();
        int count = 0;
        for (Entity entity : list) {
            // At most two zaps, taken in the order the entity query returns them.
            if (count >= 2) {
                break;
            }
            if (entity instanceof LivingEntity target) {
                Vec3 to = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_());
                ModNetwork.sendToALL(new SThunderBoltPacket(from, to, 10));
                float before = target.m_21223_();
                setHealthStrike(target, 4.0F, user);
                // A strike blocked by the guard or by canAffect removes no health, so no mark or
                // knockback follows. The sound still plays and the zap still counts toward the
                // two.
                if (target.m_21223_() < before) {
                    float chance = 0.05F;
                    if (level.m_46470_()) {
                        if (level.m_46758_(target.m_20183_())) chance += 0.25F;
                    }
                    // The chance is 0.05, or 0.30 when it is thundering and the target's position
                    // is rained on.
                    if (level.f_46441_.m_188501_() <= chance) {
                        PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK,
                                MathHelper.secondsToTicks(5), user, 1, true);
                    }
                    target.m_147240_(2.0, user.m_20185_() - target.m_20185_(), user.m_20189_() - target.m_20189_());
                }
                level.m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(),
                        ModSounds.ZAP.get(), user.m_5720_(), 1.0F, 1.0F);
                count++;
            }
        }
    }

    // ---- Enhancement ----

    /**
     * Power-enhance a summon: flagged as a power caster, +100% max HP,
     * +100% attack damage, full health, 2-3 shields lasting 2 minutes.
     */
    public static void enhanceSummon(LivingEntity summon) {
        if (!(summon.m_9236_() instanceof ServerLevel)) {
            return;
        }
        setPower(summon);

        AttributeInstance maxHealth = summon.m_21051_(Attributes.f_22276_);
        // The presence check keeps repeat calls from adding the same modifier a second time.
        if (maxHealth != null && !maxHealth.m_22109_(makeMod(POWER_HEALTH_UUID, 1.0))) {
            maxHealth.m_22125_(makeMod(POWER_HEALTH_UUID, 1.0));
        }

        AttributeInstance attackDamage = summon.m_21051_(Attributes.f_22281_);
        if (attackDamage != null && !attackDamage.m_22109_(makeMod(POWER_DAMAGE_UUID, 1.0))) {
            attackDamage.m_22125_(makeMod(POWER_DAMAGE_UUID, 1.0));
        }

        // Health is filled after the modifiers, so it reaches the doubled maximum.
        summon.m_21153_(summon.m_21233_());
        // 2 plus 0 or 1 gives 2 or 3 shields.
        MiscCapHelper.setShields(summon, 2 + summon.m_217043_().m_188503_(2));
        MiscCapHelper.setShieldTime(summon, MathHelper.secondsToTicks(120));
    }

    private static AttributeModifier makeMod(UUID uuid, double amount) {
        // With MULTIPLY_TOTAL, an amount of 1.0 doubles the attribute; for example, 20 max HP
        // becomes 40.
        return new AttributeModifier(uuid, "goety_arcane_power", amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
