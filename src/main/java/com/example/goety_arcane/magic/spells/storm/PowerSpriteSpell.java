package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.storm.SpriteSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MathHelper;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.ShockDamned;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;

/**
 * 力量精灵：在施法者身边召唤经力量强化、限时存在的电击亡魂并指向其目标，默认 2 只；
 * 手持杖匹配本法术类型时 3 只。施法者附近已有足够多自己的电击亡魂时无法施放。
 */
public class PowerSpriteSpell extends SpriteSpell {
    /** The cast is refused once the caster owns this many ShockDamned within {@link #COUNT_RADIUS}. */
    public static final int SUMMON_LIMIT = 4;
    public static final double COUNT_RADIUS = 32.0;
    /** Life before the stat duration is added: 200 ticks, so the default 1-second stat gives 220. */
    public static final int BASE_LIFE_TICKS = 200;
    /** Summons scatter up to this many blocks from the caster on x and z. */
    public static final int SCATTER = 3;
    public static final int TARGET_RANGE = 32;

    public boolean rightStaff(ItemStack staff) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(this.getSpellType());
    }

    /**
     * Counts only ShockDamned whose true owner is the caster; other ShockDamned nearby, even
     * power ones, do not count toward the limit.
     */
    @Override
    public boolean conditionsMet(ServerLevel worldIn, LivingEntity casterIn) {
        int owned = worldIn.m_6443_(ShockDamned.class, casterIn.m_20191_().m_82400_(COUNT_RADIUS),
                damned -> damned.m_6084_() && damned.getTrueOwner() == casterIn).size();
        return owned < SUMMON_LIMIT;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity casterIn, ItemStack staff, SpellStat spellStat) {
        // A single cast may overshoot the limit by up to its own count; only the check before the
        // cast is gated.
        int count = this.rightStaff(staff) ? 3 : 2;
        int life = BASE_LIFE_TICKS + MathHelper.secondsToTicks(spellStat.getDuration());
        LivingEntity target = this.getTarget(casterIn, TARGET_RANGE);
        for (int i = 0; i < count; i++) {
            ShockDamned damned = new ShockDamned(ModEntities.SHOCK_DAMNED.get(), worldIn);
            BlockPos blockPos = casterIn.m_20183_().m_7918_(
                    worldIn.f_46441_.m_216339_(-SCATTER, SCATTER), 0,
                    worldIn.f_46441_.m_216339_(-SCATTER, SCATTER));
            blockPos = BlockFinder.SummonPosition(casterIn, blockPos);
            damned.m_20035_(blockPos, casterIn.m_6080_(), casterIn.m_146909_());
            damned.setTrueOwner(casterIn);
            damned.m_6518_(worldIn, worldIn.m_6436_(blockPos), MobSpawnType.MOB_SUMMONED, null, null);
            // Enhanced after the spawn setup, so its health fills to the doubled maximum.
            PowerUtil.enhanceSummon(damned);
            if (target != null) {
                damned.m_6710_(target);
            }
            damned.setLimitedLife(life);
            worldIn.m_7967_(damned);
        }

        this.playSound(worldIn, casterIn, ModSounds.SHOCK_CAST.get(), 1.0F, this.projPitch(worldIn.m_213780_()));
    }
}
