package com.example.goety_arcane.magic.spells;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.wind.WindHornSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.PowerUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 力量风角：宿主风角的击退之外，为范围内非友方目标施加号角迟缓与号角疲劳印记；
 * 手持杖匹配本法术类型时印记等级更高、持续更久。
 */
public class PowerWindHornSpell extends WindHornSpell {
    /** Level 2 marks: 30% less movement speed and 20% less attack speed. */
    public static final int MARK_LEVEL = 2;
    public static final int MARK_TICKS = 100;
    /** A matching staff raises the level to 3 (45% and 30%) and the duration to 140 ticks. */
    public static final int STAFF_LEVEL_BONUS = 1;
    public static final int STAFF_TICKS_BONUS = 40;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        // The host's push comes first, on the same radius.
        super.SpellResult(worldIn, casterIn, staff, spellStat);

        int level = MARK_LEVEL;
        int duration = MARK_TICKS;
        if (this.rightStaff(staff)) {
            level += STAFF_LEVEL_BONUS;
            duration += STAFF_TICKS_BONUS;
        }
        // The same sphere as the host's push. Creative and spectator players are skipped.
        double radius = spellStat.getRadius();
        double radiusSq = radius * radius;
        for (LivingEntity target : worldIn.m_6443_(LivingEntity.class, casterIn.m_20191_().m_82400_(radius),
                e -> e != casterIn && PowerUtil.canAffect(e) && casterIn.m_20280_(e) <= radiusSq
                        && !MobUtil.areAllies(casterIn, e))) {
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.HORN_SLOWNESS, duration, casterIn, level, false);
            PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.HORN_FATIGUE, duration, casterIn, level, false);
        }
    }
}
