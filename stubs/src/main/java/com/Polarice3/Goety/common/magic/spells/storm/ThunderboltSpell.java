// Stand-in of the host magic mod's ThunderboltSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A thunderbolt at the caster's target (within range): a shock of 5 × the damage multiplier + potency. */
public class ThunderboltSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.STORM;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster, spellStat.getRange());
        if (target != null) {
            target.m_6469_(ModDamageSource.directShock(caster), 5.0F * WandUtil.damageMultiply() + spellStat.getPotency());
        }
    }
}
