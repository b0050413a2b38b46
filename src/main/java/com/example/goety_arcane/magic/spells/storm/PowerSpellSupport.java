package com.example.goety_arcane.magic.spells.storm;

import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.PowerLightningBolt;
import com.example.goety_arcane.entity.PowerLightningTrap;
import com.example.goety_arcane.entity.PowerUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 力量法术公用工具：水平旋转、落雷、闪电陷阱环与痉挛 / 风暴印记。
 */
public final class PowerSpellSupport {
    /** Traps in one ring, evenly spaced. */
    public static final int RING_TRAPS = 6;
    /** Horizontal distance in blocks from the ring's centre to each trap. */
    public static final double RING_RADIUS = 4.0;
    /**
     * Ticks before each ring trap strikes. A power-evolved boss's traps halve this on their first
     * tick, so its rings strike after 15.
     */
    public static final int RING_TRAP_DURATION = 30;
    /** Dagger marks from spasms last 100 ticks (5 seconds) at level 1. */
    public static final int SPASMS_TICKS = 100;
    public static final int SPASMS_LEVEL = 1;

    private PowerSpellSupport() {
    }

    /**
     * Rotates {@code vec} about the vertical axis by {@code radians}; y is kept. Positive angles turn
     * the way an entity's yaw grows, so a look vector rotated by a yaw offset of +4 degrees is the
     * look of the same entity with 4 more degrees of yaw. Length is kept.
     */
    public static Vec3 rotateY(Vec3 vec, double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // Yaw look is (-sin(yaw), cos(yaw)); adding the angle gives x' = x*cos - z*sin and
        // z' = z*cos + x*sin.
        return new Vec3(vec.f_82479_ * cos - vec.f_82481_ * sin,
                vec.f_82480_,
                vec.f_82481_ * cos + vec.f_82479_ * sin);
    }

    /** A power lightning bolt at {@code at}, owned by the caster; it strikes on its first tick. */
    public static void spawnBolt(ServerLevel worldIn, LivingEntity casterIn, Vec3 at) {
        PowerLightningBolt bolt = new PowerLightningBolt(ModEntities.POWER_LIGHTNING_BOLT.get(), worldIn);
        bolt.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        bolt.setOwner(casterIn);
        worldIn.m_7967_(bolt);
    }

    /**
     * Six power lightning traps owned by the caster, evenly spaced on a 4-block ring around
     * {@code center} and each moved down to the ground. The first sits on +x, the rest follow
     * every 60 degrees.
     */
    public static void ringTraps(ServerLevel worldIn, LivingEntity casterIn, Vec3 center) {
        for (int i = 0; i < RING_TRAPS; i++) {
            double angle = 2.0 * Math.PI * i / RING_TRAPS;
            PowerLightningTrap trap = new PowerLightningTrap(worldIn,
                    center.f_82479_ + Math.cos(angle) * RING_RADIUS,
                    center.f_82480_,
                    center.f_82481_ + Math.sin(angle) * RING_RADIUS);
            trap.setOwner(casterIn);
            trap.setDuration(RING_TRAP_DURATION);
            MobUtil.moveDownToGround(trap);
            worldIn.m_7967_(trap);
        }
    }

    /**
     * Spasms: a 100-tick, level-1, hp-scaled dagger mark from the caster. Skipped for targets the
     * power cannot affect and for the caster's allies.
     */
    public static void applySpasms(LivingEntity target, LivingEntity casterIn) {
        if (!PowerUtil.canAffect(target) || MobUtil.areAllies(casterIn, target)) {
            return;
        }
        PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK, SPASMS_TICKS, casterIn,
                SPASMS_LEVEL, true);
    }

    /**
     * A storm mark of {@link PowerMarkSystem#STORM_MARK_TICKS} from the caster; strong anti-heal
     * follows when the caster is a power-evolved boss. Same guards as {@link #applySpasms}.
     */
    public static void applyStormMark(LivingEntity target, LivingEntity casterIn) {
        if (!PowerUtil.canAffect(target) || MobUtil.areAllies(casterIn, target)) {
            return;
        }
        PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.STORM_MARK, PowerMarkSystem.STORM_MARK_TICKS,
                casterIn);
    }
}
