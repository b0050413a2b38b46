// Stand-in of the host magic mod's ISpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A castable spell. */
public interface ISpell {
    /** A fresh copy of the spell's default stats. */
    SpellStat defaultStats();

    /** Whether the caster may cast the spell now; true unless a spell says otherwise. */
    default boolean conditionsMet(ServerLevel worldIn, LivingEntity caster) {
        return true;
    }

    /** The spell's effect, cast by {@code caster} with {@code staff} and the given stats. */
    void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat);
}
