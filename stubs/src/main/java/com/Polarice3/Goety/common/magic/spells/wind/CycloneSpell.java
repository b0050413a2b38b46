// Stand-in of the host magic mod's CycloneSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic.spells.wind;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MathHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * A cyclone owned by the caster, sent from in front of it toward its target (or along its look): potency as damage,
 * the radius as size, the velocity as bolt speed and a life of the duration in seconds.
 */
public class CycloneSpell extends Spell {
    @Override
    public SpellType getSpellType() {
        return SpellType.WIND;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        LivingEntity target = this.getTarget(caster);
        Vec3 look = caster.m_20252_(1.0F);
        Vec3 direction = target != null ? target.m_20182_().m_82546_(caster.m_20182_()) : look;
        Cyclone cyclone = new Cyclone(ModEntityType.CYCLONE.get(), worldIn);
        cyclone.m_6034_(caster.m_20185_() + look.f_82479_ / 2.0D, caster.m_20188_() - 0.2D, caster.m_20189_() + look.f_82481_ / 2.0D);
        cyclone.f_36813_ = direction.f_82479_;
        cyclone.f_36814_ = direction.f_82480_;
        cyclone.f_36815_ = direction.f_82481_;
        cyclone.setOwner(caster);
        cyclone.setTarget(target);
        cyclone.setDamage(spellStat.getPotency());
        cyclone.setSize((float) spellStat.getRadius());
        cyclone.setBoltSpeed((int) spellStat.getVelocity());
        cyclone.setTotalLife(MathHelper.secondsToTicks(spellStat.getDuration()));
        worldIn.m_7967_(cyclone);
    }
}
