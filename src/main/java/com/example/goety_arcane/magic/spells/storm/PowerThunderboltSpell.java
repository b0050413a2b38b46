/*
 * Calls lightning at the caster's aim within range and picks one landing point. The choices are a
 * lightning rod near the looked-at block, a nearby living target, or the hit block itself.
 * SpellResult first builds range and damage from the SpellStat and focus bonus, then chooses a
 * branch. The rod branch is skipped whenever rightStaff matches, so a matching staff goes to the
 * target instead. A struck target takes PowerUtil.powerStrike. If it survives, it also gets spasms
 * and a storm mark, plus chain lightning with a matching staff. Traps are rung at the rod or at
 * the target.
 */
package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.ThunderboltSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerUtil;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 力量迅雷：附近有避雷针时落雷于避雷针（手持杖匹配本法术类型时除外），否则打击目标；
 * 手持杖匹配本法术类型时，击中存活目标后附加连锁闪电。
 */
public class PowerThunderboltSpell extends ThunderboltSpell {
    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    public int defaultSpellCooldown() {
        return 40;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        int range = spellStat.getRange();
        // Base damage scales with WandUtil.damageMultiply before flat bonuses; with multiplier 1,
        // focus level 2 and potency 3 the total is 5+2+13 = 20.
        float damage = 5.0F * WandUtil.damageMultiply();
        if (WandUtil.enchantedFocus(casterIn)) {
            range += WandUtil.getRangeLevel(casterIn);
            damage += WandUtil.getPotencyLevel(casterIn);
        }
        damage += spellStat.getPotency() + 10;

        // The block ray and the target search both use the focus-extended range.
        BlockHitResult rayTraceResult = blockResult(worldIn, casterIn, range);
        LivingEntity target = MobUtil.getLivingTarget(MobUtil.getNearbyTarget(worldIn, casterIn, range, 1.0));
        // The rod search is centred on the block containing the ray's hit location, not on the
        // caster.
        Optional<BlockPos> lightningRod = BlockFinder.findLightningRod(worldIn, BlockPos.m_274446_(rayTraceResult.m_82450_()), range);
        // An available rod takes priority over a target unless the staff matches this spell type.
        if (lightningRod.isPresent() && !this.rightStaff(staff)) {
            Vec3 at = Vec3.m_82539_(lightningRod.get());
            PowerSpellSupport.spawnBolt(worldIn, casterIn, at);
            // The rod branch rings traps but deals no direct damage.
            PowerSpellSupport.ringTraps(worldIn, casterIn, at);
        } else if (target != null) {
            PowerSpellSupport.spawnBolt(worldIn, casterIn, target.m_20182_());
            PowerUtil.powerStrike(target, damage, casterIn);
            // Spasms, mark and chain are only applied if m_6084_ still holds after powerStrike.
            if (target.m_6084_()) {
                PowerSpellSupport.applySpasms(target, casterIn);
                PowerSpellSupport.applyStormMark(target, casterIn);
                if (this.rightStaff(staff)) {
                    // The chain radius is half the range, so range 16 chains within 8, using the
                    // same damage.
                    WandUtil.chainLightning(target, casterIn, range / 2.0, damage);
                }
            }
            // Runs whether or not the target survived, at the target's position after the strike.
            PowerSpellSupport.ringTraps(worldIn, casterIn, target.m_20182_());
        } else {
            // With neither a usable rod nor a target, the bolt lands on the ray's hit block.
            PowerSpellSupport.spawnBolt(worldIn, casterIn, Vec3.m_82539_(rayTraceResult.m_82425_()));
        }

        // The sound plays on all three branches.
        this.playSound(worldIn, casterIn, ModSounds.THUNDERBOLT.get());
    }
}
