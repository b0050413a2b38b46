// Stand-in of the host magic mod's WandUtil, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import java.util.ArrayList;
import java.util.List;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Casting helpers. The "focus" is the item in the caster's main hand: its enchantments from
 * {@link ModEnchantments} raise a spell's potency, range and velocity.
 */
public final class WandUtil {
    private static final int CHAIN_JUMPS = 3;

    private WandUtil() {
    }

    /** A fresh copy of the spell's default stats; callers may change it freely. */
    public static SpellStat getStats(LivingEntity caster, ISpell spell) {
        return spell.defaultStats();
    }

    /** The configured spell damage multiplier. */
    public static float damageMultiply() {
        return SpellConfig.SpellDamageMultiplier.get().floatValue();
    }

    /** The level of {@code enchantment} on the caster's focus. */
    public static int getLevels(Enchantment enchantment, LivingEntity caster) {
        return EnchantmentHelper.m_44843_(enchantment, caster.m_21205_());
    }

    public static int getPotencyLevel(LivingEntity caster) {
        return getLevels(ModEnchantments.POTENCY.get(), caster);
    }

    public static int getRangeLevel(LivingEntity caster) {
        return getLevels(ModEnchantments.RANGE.get(), caster);
    }

    /** Whether the caster's focus carries any of the spell enchantments. */
    public static boolean enchantedFocus(LivingEntity caster) {
        return getPotencyLevel(caster) > 0 || getRangeLevel(caster) > 0
                || getLevels(ModEnchantments.VELOCITY.get(), caster) > 0;
    }

    /**
     * Lightning leaps from {@code target} to the nearest living entity within {@code range} that is not an ally of
     * the caster and not yet struck, up to three leaps; each leap deals {@code damage} as the caster's shock.
     */
    public static void chainLightning(LivingEntity target, LivingEntity caster, double range, float damage) {
        List<LivingEntity> struck = new ArrayList<>();
        struck.add(target);
        LivingEntity from = target;
        for (int jump = 0; jump < CHAIN_JUMPS; jump++) {
            LivingEntity next = null;
            double best = range * range;
            for (LivingEntity candidate : from.m_9236_().m_6443_(LivingEntity.class, from.m_20191_().m_82400_(range),
                    e -> e != caster && e.m_6084_() && !struck.contains(e) && !MobUtil.areAllies(caster, e))) {
                double distance = from.m_20280_(candidate);
                if (distance <= best) {
                    best = distance;
                    next = candidate;
                }
            }
            if (next == null) {
                return;
            }
            next.m_6469_(ModDamageSource.directShock(caster), damage);
            struck.add(next);
            from = next;
        }
    }
}
