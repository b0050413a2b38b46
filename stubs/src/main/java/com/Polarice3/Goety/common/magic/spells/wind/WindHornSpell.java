// Stand-in of the host magic mod's WindHornSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.wind;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** A horn blast: every living non-ally within the radius is pushed away from the caster by 1.5 + potency / 2. */
public class WindHornSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.WIND;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        double radius = spellStat.getRadius();
        double strength = 1.5D + spellStat.getPotency() / 2.0D;
        for (LivingEntity target : worldIn.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(radius),
                e -> e != caster && e.m_6084_() && caster.m_20280_(e) <= radius * radius && !MobUtil.areAllies(caster, e))) {
            Vec3 away = new Vec3(target.m_20185_() - caster.m_20185_(), 0.0D, target.m_20189_() - caster.m_20189_());
            if (away.m_82556_() > 1.0E-7D) {
                away = away.m_82541_().m_82490_(strength);
                MobUtil.push(target, away.f_82479_, 0.4D, away.f_82481_);
            }
        }
    }
}
