// Stand-in of the host magic mod's Spell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic;

import javax.annotation.Nullable;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Base of the host's spells: their school, default stats, staff matching, targeting and casting by mobs. */
public abstract class Spell implements ISpell {
    /** The school the spell belongs to. */
    public abstract SpellType getSpellType();

    @Override
    public SpellStat defaultStats() {
        return new SpellStat();
    }

    /** Whether {@code staff} is a wand that empowers spells of {@code type}. */
    public boolean typeStaff(ItemStack staff, SpellType type) {
        return staff.m_41720_() instanceof IWand wand && wand.getSpellTypes().contains(type);
    }

    /** Whether {@code staff} is a wand that empowers this spell's school. */
    public boolean rightStaff(ItemStack staff) {
        return this.typeStaff(staff, this.getSpellType());
    }

    /** Casts the spell from a mob, on the server only. */
    public void mobSpellResult(LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        if (caster.m_9236_() instanceof ServerLevel serverLevel) {
            this.SpellResult(serverLevel, caster, staff, spellStat);
        }
    }

    /** The caster's target within 16 blocks; see {@link #getTarget(LivingEntity, int)}. */
    @Nullable
    public LivingEntity getTarget(LivingEntity caster) {
        return this.getTarget(caster, 16);
    }

    /** A mob's live target within range, or the living entity the caster looks at within range; never an ally. */
    @Nullable
    public LivingEntity getTarget(LivingEntity caster, int range) {
        LivingEntity target = MobUtil.getLivingTarget(MobUtil.getNearbyTarget(caster.m_9236_(), caster, range, 1.0D));
        return target != null && !MobUtil.areAllies(caster, target) ? target : null;
    }

    /** The block the caster looks at within {@code range} (a miss at the end of the look line when there is none). */
    protected BlockHitResult blockResult(ServerLevel worldIn, LivingEntity caster, double range) {
        Vec3 from = caster.m_146892_();
        Vec3 to = from.m_82549_(caster.m_20252_(1.0F).m_82490_(range));
        return worldIn.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
    }

    /** A cast pitch between about 0.83 and 1.25. */
    public float projPitch(RandomSource random) {
        return 1.0F / (random.m_188501_() * 0.4F + 0.8F);
    }

    public void playSound(ServerLevel worldIn, LivingEntity caster, SoundEvent sound) {
        this.playSound(worldIn, caster, sound, 1.0F, 1.0F);
    }

    public void playSound(ServerLevel worldIn, LivingEntity caster, SoundEvent sound, float volume, float pitch) {
        worldIn.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** The spell's own cast sound; sounds are never played here. */
    public void playSound(ServerLevel worldIn, LivingEntity caster, float volume, float pitch) {
    }
}
