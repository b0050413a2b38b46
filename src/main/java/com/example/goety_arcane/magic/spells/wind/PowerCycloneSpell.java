package com.example.goety_arcane.magic.spells.wind;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.ShockCyclone;
import com.example.goety_arcane.magic.spells.ShockCycloneSpell;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 力量旋风：手持杖匹配本法术类型时发射 3 道电旋风并略增范围与强度，否则 2 道；
 * 同时为周围非友方目标施加风暴印记。
 */
public class PowerCycloneSpell extends ShockCycloneSpell {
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
        // Duration is floored at 400 ticks; longer stat durations are kept.
        if (duration < 400) {
            duration = 400;
        }
        // This +2 applies on every cast, after the staff bonus. A matching staff with radius 0
        // gives size 3.
        radius += 2.0;

        Vec3 look = casterIn.m_20252_(1.0F);
        LivingEntity target = this.getTarget(casterIn);
        // With a target, every cyclone aims from the caster's mid-height toward the target's
        // mid-height. Without one, all follow the look vector.
        Vec3 dir = target != null ? new Vec3(
                target.m_20185_() - casterIn.m_20185_(),
                target.m_20227_(0.5) - casterIn.m_20227_(0.5),
                target.m_20189_() - casterIn.m_20189_()) : look;
        int count = this.rightStaff(staff) ? 3 : 2;
        for (int i = 0; i < count; i++) {
            ShockCyclone cyclone = new ShockCyclone(worldIn, casterIn, dir.f_82479_, dir.f_82480_, dir.f_82481_);
            cyclone.setOwner(casterIn);
            if (target != null) {
                cyclone.setTarget(target);
            }
            cyclone.setDamage(potency);
            cyclone.setTotalLife(duration);
            cyclone.setBoltSpeed((int) velocity);
            cyclone.setSize((float) radius);
            // The same offset is added to both x and z, so the cyclones line up diagonally in
            // world space. Three cyclones get -1.5, 0 and 1.5; two get -0.75 and 0.75.
            double spread = (i - (count - 1) / 2.0) * 1.5;
            cyclone.m_6034_(
                    casterIn.m_20185_() + look.f_82479_ / 2.0 + spread,
                    casterIn.m_20188_() - 0.2,
                    casterIn.m_20189_() + look.f_82481_ / 2.0 + spread);
            worldIn.m_7967_(cyclone);
        }

        // This pass is independent of the cyclones. Every living, non-allied entity within 12
        // blocks that passes the selector gets a 200-tick storm mark.
        for (LivingEntity victim : worldIn.m_6443_(LivingEntity.class, casterIn.m_20191_().m_82400_(12.0),
                e -> e != casterIn && e.m_6084_() && EntitySelector.f_20406_.test(e) && !MobUtil.areAllies(casterIn, e))) {
            PowerMarkSystem.applyMark(victim, PowerMarkSystem.MarkType.STORM_MARK, 200, casterIn);
        }

        this.playSound(worldIn, casterIn, 1.0F, 1.0F);
    }
}
