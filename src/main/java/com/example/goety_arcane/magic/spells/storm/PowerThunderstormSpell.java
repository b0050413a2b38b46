/*
 * Drops lightning traps around the caster, or around its target, on each useSpell call once
 * castTime reaches START_TICK. Each call spawns 4 PowerLightningTrap entities when the held
 * IWand's spell types contain this spell type, otherwise 2. Each trap is randomly offset, owned by
 * the caster, given duration 60 and a radius widened by the stat, then moved to the ground before
 * it is added to the level.
 */
package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.ThunderstormSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.entity.PowerLightningTrap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 力量雷暴：手持杖匹配本法术类型时每次部署 4 道闪电陷阱，否则 2 道。
 */
public class PowerThunderstormSpell extends ThunderstormSpell {
    public static final int START_TICK = 10;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void useSpell(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, int castTime, SpellStat spellStat) {
        // castTime 0 to 9 spawns nothing.
        if (castTime < START_TICK) {
            return;
        }

        double radius = spellStat.getRadius();
        // The target is looked up once per call within 32 and shared by every trap in that call.
        LivingEntity target = this.getTarget(casterIn, 32);
        int amount = this.rightStaff(staff) ? 4 : 2;
        for (int i = 0; i < amount; i++) {
            BlockPos pos = casterIn.m_20183_();
            // Traps centre on the target only while castTime is below 40 and a target exists;
            // otherwise they centre on the caster.
            if (castTime < 40 && target != null) {
                pos = target.m_20183_();
            }
            // Each horizontal axis gets its own m_216339_(-16, 16) offset; y stays unchanged until
            // moveDownToGround.
            pos = pos.m_7918_(worldIn.f_46441_.m_216339_(-16, 16), 0, worldIn.f_46441_.m_216339_(-16, 16));
            // The +0.5 on x and z puts the trap at the block's centre.
            PowerLightningTrap trap = new PowerLightningTrap(worldIn, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            trap.setOwner(casterIn);
            trap.setDuration(60);
            // The spell's radius stat adds to the trap's own base radius rather than replacing it.
            trap.setRadius((float) (trap.radius() + radius));
            MobUtil.moveDownToGround(trap);
            worldIn.m_7967_(trap);
        }
    }
}
