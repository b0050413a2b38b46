package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.ElectroOrbSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerElectroOrb;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 力量电球：沿视线发射追踪目标的力量电球（无目标时直线飞行）；
 * 手持杖匹配本法术类型时电球为强化电球且无散布。
 */
public class PowerElectroOrbSpell extends ElectroOrbSpell {
    /** Launch speed before the stat velocity scales it, as the whisper ghast's power orb. */
    public static final float BASE_SPEED = 1.15F;
    /** Spread without a matching staff; a matching staff shoots true. */
    public static final float INACCURACY = 0.5F;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        int range = spellStat.getRange();
        int potency = spellStat.getPotency() + 10;
        float velocity = spellStat.getVelocity();
        if (WandUtil.enchantedFocus(casterIn)) {
            range += WandUtil.getRangeLevel(casterIn);
            potency += WandUtil.getPotencyLevel(casterIn);
            velocity += WandUtil.getLevels(ModEnchantments.VELOCITY.get(), casterIn);
        }

        // The orb leaves along the look; the boss's weave points that look at a predicted aim
        // point first. The target, if any, then pulls the orb in flight.
        Vec3 look = casterIn.m_20252_(1.0F);
        LivingEntity target = this.getTarget(casterIn, range);
        boolean storm = this.rightStaff(staff);
        PowerElectroOrb orb = new PowerElectroOrb(worldIn, casterIn, target);
        orb.m_6034_(casterIn.m_20185_() + look.f_82479_ / 2.0,
                casterIn.m_20188_() - 0.5,
                casterIn.m_20189_() + look.f_82481_ / 2.0);
        orb.setExtraDamage(potency);
        // A staff orb strikes half as hard again and may break a shield.
        orb.setStaff(storm);
        orb.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, BASE_SPEED * velocity, storm ? 0.0F : INACCURACY);
        worldIn.m_7967_(orb);

        this.playSound(worldIn, casterIn, ModSounds.SHOCK_CAST.get(), 1.0F,
                this.projPitch(worldIn.m_213780_()));
    }
}
