// Stand-in of the host magic mod's BioMineSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.abyss;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A bio mine owned by the caster on the ground at its target (or at the caster): potency as extra damage, the
 * radius as extra radius, and the duration in seconds added to its life and as extra duration.
 */
public class BioMineSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.ABYSS;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster, spellStat.getRange());
        BioMine mine = new BioMine(ModEntityType.BIOMINE.get(), worldIn);
        mine.m_146884_((target != null ? target : caster).m_20182_());
        MobUtil.moveDownToGround(mine);
        mine.setOwner(caster);
        mine.setExtraDamage(spellStat.getPotency());
        mine.setExtraRadius((float) spellStat.getRadius());
        mine.setLifeTicks(mine.getLifeTicks() + MathHelper.secondsToTicks(spellStat.getDuration()));
        mine.setExtraDuration(MathHelper.secondsToTicks(spellStat.getDuration()));
        worldIn.m_7967_(mine);
    }
}
