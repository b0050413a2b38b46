/*
 * Casts one or two PowerSurgingOrb projectiles from the caster along its facing. It fires two when
 * the held staff is an IWand whose spell types include this spell's type. SpellResult builds
 * potency and velocity from the SpellStat plus any enchanted-focus bonus, fans the shots evenly
 * around the look vector with PowerSpellSupport.rotateY, configures each orb and adds it to the
 * level. rightStaff decides both the shot count and each orb's setStaff flag.
 */
package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.SurgingSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.entity.PowerSurgingOrb;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 力量涌动：默认单发；当前手持杖匹配本法术类型时双发。
 */
public class PowerSurgingSpell extends SurgingSpell {
    /**
     * Angle between neighbouring shots: two shots get -4 and +4 degrees, and a single shot gets 0.
     */
    public static final float SPREAD_DEGREES = 8.0F;

    /**
     * Any item that is not an IWand returns false, so it takes the single-shot path.
     */
    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    public int Cooldown() {
        return 4;
    }

    @Override
    public int defaultSoulCost() {
        // Doubles whatever the parent charges; for example, a parent cost of 5 becomes 10.
        return super.defaultSoulCost() * 2;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        // The flat +10 comes before the focus bonus, so stat potency 2 with focus potency level 3
        // gives 15.
        int potency = spellStat.getPotency() + 10;
        float velocity = spellStat.getVelocity();
        if (WandUtil.enchantedFocus(casterIn)) {
            potency += WandUtil.getPotencyLevel(casterIn);
            velocity += WandUtil.getLevels(ModEnchantments.VELOCITY.get(), casterIn);
        }

        Vec3 look = casterIn.m_20252_(1.0F);
        boolean storm = this.rightStaff(staff);
        int shots = storm ? 2 : 1;
        for (int i = 0; i < shots; i++) {
            // Centres the fan on the look vector: with shots=2, i=0 gives (0-0.5)*8 = -4 degrees
            // and i=1 gives +4.
            double yawOffset = Math.toRadians((i - (shots - 1) / 2.0) * SPREAD_DEGREES);
            Vec3 dir = PowerSpellSupport.rotateY(look, yawOffset);
            // The spawn point sits half the rotated direction ahead horizontally and 0.5 below
            // m_20188_, and the same direction is passed in as the orb's motion.
            PowerSurgingOrb orb = new PowerSurgingOrb(
                    casterIn.m_20185_() + dir.f_82479_ / 2.0,
                    casterIn.m_20188_() - 0.5,
                    casterIn.m_20189_() + dir.f_82481_ / 2.0,
                    dir.f_82479_, dir.f_82480_, dir.f_82481_, worldIn);
            orb.m_5602_(casterIn);
            // Velocity is truncated here, so 1.9 becomes a bolt speed of 1.
            orb.setBoltSpeed((int) velocity);
            orb.setExtraDamage(potency);
            // Depends only on whether the staff is of NETHER type, independent of the storm test.
            orb.setOrange(this.typeStaff(staff, SpellType.NETHER));
            orb.setStaff(storm);
            worldIn.m_7967_(orb);
        }

        // Played once per cast, after the loop, not once per orb.
        this.playSound(worldIn, casterIn, ModSounds.SHOCK_CAST.get(), 1.0F,
                this.projPitch(worldIn.m_213780_()));
    }
}
