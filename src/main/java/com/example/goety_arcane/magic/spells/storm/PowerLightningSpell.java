package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.LightningSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 力量闪电：落雷于目标并施以力量打击，存活目标附加痉挛与风暴印记，目标周围布下闪电陷阱环；
 * 手持杖匹配本法术类型时打击伤害提高一半。
 */
public class PowerLightningSpell extends LightningSpell {
    /** A matching staff multiplies the strike damage by this. */
    public static final float STAFF_DAMAGE_MULTIPLIER = 1.5F;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        int range = spellStat.getRange();
        float damage = 5.0F * WandUtil.damageMultiply();
        if (WandUtil.enchantedFocus(casterIn)) {
            range += WandUtil.getRangeLevel(casterIn);
            damage += WandUtil.getPotencyLevel(casterIn);
        }
        // The same flat +10 potency as the power thunderbolt. A multiplier of 1 with potency 0
        // gives 15, or 22.5 with a matching staff.
        damage += spellStat.getPotency() + 10;
        if (this.rightStaff(staff)) {
            damage *= STAFF_DAMAGE_MULTIPLIER;
        }

        LivingEntity target = this.getTarget(casterIn, range);
        if (target != null) {
            PowerSpellSupport.spawnBolt(worldIn, casterIn, target.m_20182_());
            PowerUtil.powerStrike(target, damage, casterIn);
            // Marks need a survivor; the ring is laid either way.
            if (target.m_6084_()) {
                PowerSpellSupport.applySpasms(target, casterIn);
                PowerSpellSupport.applyStormMark(target, casterIn);
            }
            PowerSpellSupport.ringTraps(worldIn, casterIn, target.m_20182_());
        } else {
            // With no target, the bolt lands on the block the caster looks at and no ring is laid.
            BlockHitResult rayTraceResult = this.blockResult(worldIn, casterIn, range);
            PowerSpellSupport.spawnBolt(worldIn, casterIn, Vec3.m_82539_(rayTraceResult.m_82425_()));
        }

        this.playSound(worldIn, casterIn, ModSounds.THUNDERBOLT.get());
    }
}
