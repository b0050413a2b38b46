// Stand-in of the host magic mod's GulfTentacleSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.abyss;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * A tentacle owned by the caster rises at its target (or beside the caster), reaching the spell's radius + 2 and
 * striking for its attack damage (6) + potency.
 */
public class GulfTentacleSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.ABYSS;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster, spellStat.getRange());
        GulfTentacle tentacle = new GulfTentacle(ModEntityType.GULF_TENTACLE.get(), worldIn);
        tentacle.m_146884_((target != null ? target : caster).m_20182_());
        tentacle.setTrueOwner(caster);
        tentacle.setRange((float) spellStat.getRadius() + 2.0F);
        MobUtil.setBaseAttributes(tentacle.m_21051_(Attributes.f_22281_), tentacle.m_21133_(Attributes.f_22281_) + spellStat.getPotency());
        worldIn.m_7967_(tentacle);
    }
}
