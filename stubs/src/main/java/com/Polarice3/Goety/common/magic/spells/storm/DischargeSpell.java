// Stand-in of the host magic mod's DischargeSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * A discharge around the caster: every living non-ally within the radius is shocked for 4 × the damage multiplier
 * + potency and pushed 0.5 blocks a tick away from the caster.
 */
public class DischargeSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.STORM;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        double radius = spellStat.getRadius();
        for (LivingEntity target : worldIn.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(radius),
                e -> e != caster && e.m_6084_() && caster.m_20280_(e) <= radius * radius && !MobUtil.areAllies(caster, e))) {
            target.m_6469_(ModDamageSource.directShock(caster), 4.0F * WandUtil.damageMultiply() + spellStat.getPotency());
            Vec3 away = new Vec3(target.m_20185_() - caster.m_20185_(), 0.0D, target.m_20189_() - caster.m_20189_());
            if (away.m_82556_() > 1.0E-7D) {
                away = away.m_82541_().m_82490_(0.5D);
                MobUtil.push(target, away.f_82479_, 0.1D, away.f_82481_);
            }
        }
    }
}
