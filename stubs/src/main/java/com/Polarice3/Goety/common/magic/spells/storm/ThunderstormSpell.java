// Stand-in of the host magic mod's ThunderstormSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.util.LightningTrap;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A channelled storm: on every 10th tick of the cast ({@link #useSpell}) a lightning trap owned by the caster lands
 * within 8 blocks of its target (or of the caster) and fires 20 ticks later. A single cast places one.
 */
public class ThunderstormSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.STORM;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        this.useSpell(worldIn, caster, staff, 0, spellStat);
    }

    /** One tick of the cast; {@code castTime} counts the ticks the cast has lasted. */
    public void useSpell(ServerLevel worldIn, LivingEntity caster, ItemStack staff, int castTime, SpellStat spellStat) {
        if (castTime % 10 != 0) {
            return;
        }
        LivingEntity target = this.getTarget(caster, 32);
        BlockPos pos = (target != null ? target : caster).m_20183_()
                .m_7918_(worldIn.f_46441_.m_216339_(-8, 8), 0, worldIn.f_46441_.m_216339_(-8, 8));
        LightningTrap trap = new LightningTrap(worldIn, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        trap.setOwner(caster);
        trap.setDuration(20);
        MobUtil.moveDownToGround(trap);
        worldIn.m_7967_(trap);
    }
}
