// Stand-in of the host magic mod's MonsoonSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.MonsoonCloud;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MathHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A monsoon: a storm cloud owned by the caster forms 4 blocks above its target (or above the caster), with the
 * spell's radius, potency as extra damage, and a life of the duration in seconds.
 */
public class MonsoonSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.STORM;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster, spellStat.getRange());
        LivingEntity under = target != null ? target : caster;
        MonsoonCloud cloud = new MonsoonCloud(ModEntityType.MONSOON_CLOUD.get(), worldIn);
        cloud.m_6034_(under.m_20185_(), under.m_20186_() + 4.0D, under.m_20189_());
        cloud.setOwner(caster);
        cloud.setRadius((float) spellStat.getRadius());
        cloud.setExtraDamage(spellStat.getPotency());
        cloud.setLifeSpan(MathHelper.secondsToTicks(spellStat.getDuration()));
        worldIn.m_7967_(cloud);
    }
}
