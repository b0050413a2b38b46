package com.example.goety_arcane.magic.spells;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.wind.CycloneSpell;
import com.Polarice3.Goety.utils.MathHelper;
import com.example.goety_arcane.entity.ShockCyclone;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 电旋风：向目标（无目标时沿视线）发射 1 道电旋风；
 * 手持杖匹配本法术类型时发射 2 道且旋风更大。
 */
public class ShockCycloneSpell extends CycloneSpell {
    /** Added to potency for the cyclone's damage, as the boss's own shock cyclone deals 3. */
    public static final float BASE_DAMAGE = 3.0F;
    /** Added to the stat radius for the cyclone's size: the default radius of 1 gives 3. */
    public static final double SIZE_BONUS = 2.0;
    /** Life floor in ticks; the stat duration is in seconds and only a longer one is kept. */
    public static final int MIN_LIFE_TICKS = 300;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        float damage = BASE_DAMAGE + spellStat.getPotency();
        int life = Math.max(MIN_LIFE_TICKS, MathHelper.secondsToTicks(spellStat.getDuration()));
        double size = spellStat.getRadius() + SIZE_BONUS;
        int count = 1;
        if (this.rightStaff(staff)) {
            size += 1.0;
            count = 2;
        }
        this.shootCyclones(worldIn, casterIn, count, damage, life, spellStat.getVelocity(), size);
        this.playSound(worldIn, casterIn, 1.0F, 1.0F);
    }

    /** Shoots {@code count} shock cyclones from just before the caster, each with the given damage, life, speed and size. */
    protected void shootCyclones(ServerLevel worldIn, LivingEntity casterIn, int count, float damage, int life,
                                 float velocity, double size) {
        Vec3 look = casterIn.m_20252_(1.0F);
        LivingEntity target = this.getTarget(casterIn);
        // With a target, every cyclone aims from the caster's mid-height toward the target's
        // mid-height. Without one, all follow the look vector.
        Vec3 dir = target != null ? new Vec3(
                target.m_20185_() - casterIn.m_20185_(),
                target.m_20227_(0.5) - casterIn.m_20227_(0.5),
                target.m_20189_() - casterIn.m_20189_()) : look;
        for (int i = 0; i < count; i++) {
            ShockCyclone cyclone = new ShockCyclone(worldIn, casterIn, dir.f_82479_, dir.f_82480_, dir.f_82481_);
            cyclone.setOwner(casterIn);
            if (target != null) {
                cyclone.setTarget(target);
            }
            cyclone.setDamage(damage);
            cyclone.setTotalLife(life);
            cyclone.setBoltSpeed((int) velocity);
            cyclone.setSize((float) size);
            // The same offset is added to both x and z, so the cyclones line up diagonally in
            // world space. Three cyclones get -1.5, 0 and 1.5; two get -0.75 and 0.75; one is centred.
            double spread = (i - (count - 1) / 2.0) * 1.5;
            cyclone.m_6034_(
                    casterIn.m_20185_() + look.f_82479_ / 2.0 + spread,
                    casterIn.m_20188_() - 0.2,
                    casterIn.m_20189_() + look.f_82481_ / 2.0 + spread);
            worldIn.m_7967_(cyclone);
        }
    }
}
