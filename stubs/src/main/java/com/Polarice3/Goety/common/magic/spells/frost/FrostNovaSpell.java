// Stand-in of the host magic mod's FrostNovaSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.frost;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A burst of frost: every living non-ally within the radius takes 3 × the damage multiplier + potency as indirect
 * magic from the caster and 140 more ticks of freezing.
 */
public class FrostNovaSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.FROST;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        double radius = spellStat.getRadius();
        for (LivingEntity target : worldIn.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(radius),
                e -> e != caster && e.m_6084_() && caster.m_20280_(e) <= radius * radius && !MobUtil.areAllies(caster, e))) {
            target.m_6469_(worldIn.m_269111_().m_269104_(caster, caster), 3.0F * WandUtil.damageMultiply() + spellStat.getPotency());
            if (target.m_142079_()) {
                target.m_146917_(target.m_146888_() + 140);
            }
        }
    }
}
