/*
 * Overrides the host discharge's result without calling it. Radius, damage and the staff match are
 * worked out once. Each living non-ally inside a sphere around the caster then gets a bolt visual
 * and a power strike. Each survivor is also pushed outward and given spasms, plus a storm mark
 * when the staff matches.
 */
package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.DischargeSpell;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 力量放电：以力量打击电击周围所有非友方目标并击退、施加痉挛；
 * 手持杖匹配本法术类型时范围更大，并附加风暴印记。
 */
public class PowerDischargeSpell extends DischargeSpell {
    /**
     * Added to the stat radius. The default radius of 1 gives 6 blocks, the distance under which
     * the boss's weave picks discharge.
     */
    public static final double RADIUS_BONUS = 5.0;
    public static final double STAFF_RADIUS_BONUS = 2.0;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        // Example: a stat radius of 1 gives 6 blocks, or 8 with a matching staff.
        double radius = spellStat.getRadius() + RADIUS_BONUS;
        // The host's 4 × multiplier plus potency, with the same flat +10 as the other power
        // spells.
        float damage = 4.0F * WandUtil.damageMultiply() + spellStat.getPotency() + 10;
        // With a damage multiplier of 1 and potency 0 the damage is 14; an enchanted focus adds
        // its potency level on top.
        if (WandUtil.enchantedFocus(casterIn)) {
            damage += WandUtil.getPotencyLevel(casterIn);
        }
        // This single staff check both widens the radius and later decides whether survivors get
        // the storm mark.
        boolean storm = this.rightStaff(staff);
        if (storm) {
            radius += STAFF_RADIUS_BONUS;
        }

        double radiusSq = radius * radius;
        Vec3 from = new Vec3(casterIn.m_20185_(), casterIn.m_20227_(0.5), casterIn.m_20189_());
        // The box inflated by the radius is a cube; the squared-distance test trims its corners,
        // so only targets within the sphere count.
        for (LivingEntity target : worldIn.m_6443_(LivingEntity.class, casterIn.m_20191_().m_82400_(radius),
                e -> e != casterIn && PowerUtil.canAffect(e) && casterIn.m_20280_(e) <= radiusSq
                        && !MobUtil.areAllies(casterIn, e))) {
            Vec3 to = new Vec3(target.m_20185_(), target.m_20227_(0.5), target.m_20189_());
            // The bolt is sent before the strike, so a target the strike kills still shows its
            // bolt.
            ModNetwork.sendToALL(new SThunderBoltPacket(from, to, 10));
            PowerUtil.powerStrike(target, damage, casterIn);
            // The push and marks land only on survivors.
            if (target.m_6084_()) {
                // The host's push: 0.5 blocks a tick away from the caster, 0.1 up.
                Vec3 away = new Vec3(target.m_20185_() - casterIn.m_20185_(), 0.0, target.m_20189_() - casterIn.m_20189_());
                // A target straight above or below the caster has no horizontal direction, so it
                // gets no push but still takes the marks.
                if (away.m_82556_() > 1.0E-7) {
                    away = away.m_82541_().m_82490_(0.5);
                    MobUtil.push(target, away.f_82479_, 0.1, away.f_82481_);
                }
                PowerSpellSupport.applySpasms(target, casterIn);
                if (storm) {
                    PowerSpellSupport.applyStormMark(target, casterIn);
                }
            }
        }

        // One sound plays per cast, after the loop, whether or not anything was hit.
        this.playSound(worldIn, casterIn, ModSounds.ZAP.get(), 1.0F, this.projPitch(worldIn.m_213780_()));
    }
}
