package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.MonsoonSpell;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerMonsoonCloud;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 力量季风：在目标头顶形成跟随目标的力量季风云（无目标时在施法者头顶）；
 * 手持杖匹配本法术类型时云更大、持续更久。
 */
public class PowerMonsoonSpell extends MonsoonSpell {
    /** Added to the stat radius, as the boss's own monsoon does outside its boost. */
    public static final double RADIUS_BONUS = 2.0;
    /** Added to the stat duration, in seconds: the default 1-second stat gives a 100-tick cloud. */
    public static final int LIFE_BONUS_SECONDS = 4;
    public static final double STAFF_RADIUS_BONUS = 1.0;
    public static final int STAFF_LIFE_BONUS_SECONDS = 3;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        int range = spellStat.getRange();
        int potency = spellStat.getPotency();
        if (WandUtil.enchantedFocus(casterIn)) {
            range += WandUtil.getRangeLevel(casterIn);
            potency += WandUtil.getPotencyLevel(casterIn);
        }
        // With no target the cloud forms over the caster and stays there, striking whatever
        // non-ally stands under it.
        LivingEntity target = this.getTarget(casterIn, range);
        double radius = spellStat.getRadius() + RADIUS_BONUS;
        int seconds = spellStat.getDuration() + LIFE_BONUS_SECONDS;
        if (this.rightStaff(staff)) {
            radius += STAFF_RADIUS_BONUS;
            seconds += STAFF_LIFE_BONUS_SECONDS;
        }
        PowerMonsoonCloud cloud = new PowerMonsoonCloud(worldIn, casterIn, target);
        // Potency goes in as it is; the boss's power potency is already part of the stat.
        cloud.setExtraDamage(potency);
        cloud.setRadius((float) radius);
        cloud.setLifeSpan(MathHelper.secondsToTicks(seconds));
        worldIn.m_7967_(cloud);
    }
}
