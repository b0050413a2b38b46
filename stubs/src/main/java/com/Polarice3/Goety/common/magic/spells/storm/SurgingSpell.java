// Stand-in of the host magic mod's SurgingSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A surge of electricity: shocks the caster's target (within range) for 4 × the damage multiplier + potency. */
public class SurgingSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.STORM;
    }

    /** Souls spent per cast. */
    public int defaultSoulCost() {
        return 8;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster, spellStat.getRange());
        if (target != null) {
            target.m_6469_(ModDamageSource.directShock(caster), 4.0F * WandUtil.damageMultiply() + spellStat.getPotency());
        }
    }
}
