/*
 * Fires electric cyclones through the parent's shootCyclones, then puts a storm mark on nearby
 * non-allied living entities. SpellResult derives potency, duration, velocity and radius from the
 * SpellStat. When the held IWand's spell types include this spell's type, it adds to radius and
 * potency and raises the cyclone count from 2 to 3. Marks go to entities in the caster's box grown
 * by 12, with 200 passed to applyMark.
 */
package com.example.goety_arcane.magic.spells.wind;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.magic.spells.ShockCycloneSpell;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 力量旋风：手持杖匹配本法术类型时发射 3 道电旋风并略增范围与强度，否则 2 道；
 * 同时为周围非友方目标施加风暴印记。
 */
public class PowerCycloneSpell extends ShockCycloneSpell {
    /**
     * Added before the staff bonus, so stat potency 0 with a matching staff gives 11.
     */
    public static final int POTENCY_BONUS = 10;

    @Override
    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        int potency = spellStat.getPotency() + POTENCY_BONUS;
        int duration = spellStat.getDuration();
        float velocity = spellStat.getVelocity();
        double radius = spellStat.getRadius();
        if (this.rightStaff(staff)) {
            radius += 1.0;
            potency += 1;
        }
        // Duration floor: a stat duration of 100 becomes 400, while 600 is kept.
        if (duration < 400) {
            duration = 400;
        }
        // Added on top of the staff's +1, so radius 1 with a matching staff becomes 4.
        radius += 2.0;

        int count = this.rightStaff(staff) ? 3 : 2;
        this.shootCyclones(worldIn, casterIn, count, potency, duration, velocity, radius);

        // The filter drops the caster, entities failing m_6084_ or EntitySelector.f_20406_, and
        // any ally of the caster.
        for (LivingEntity victim : worldIn.m_6443_(LivingEntity.class, casterIn.m_20191_().m_82400_(12.0),
                e -> e != casterIn && e.m_6084_() && EntitySelector.f_20406_.test(e) && !MobUtil.areAllies(casterIn, e))) {
            PowerMarkSystem.applyMark(victim, PowerMarkSystem.MarkType.STORM_MARK, 200, casterIn);
        }

        this.playSound(worldIn, casterIn, 1.0F, 1.0F);
    }
}
