/*
 * Tests PowerUtil's strike helpers on players and summons: penetratingStrike, powerStrike and
 * setHealthStrike, who each one credits, the guard against nested strikes, and how a power boss
 * reacts when its strikes fail. Probe players let a test run code inside a hurt or refuse hurts
 * and health writes outright, so the nested and failed cases can be staged. The tests also cover
 * enhanceSummon and the power, equipment and affectability checks, each on its own TestWorld.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.hostile.servants.ObsidianMonolith;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.PowerLightningBolt;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.PowerUtil.StrikeResult;
import com.example.goety_arcane.entity.ShockDamned;
import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Power strikes, summon enhancement and the power checks of PowerUtil. */
class StrikesTest {
    /** A player whose hurt can run code first, and that can be warded against every hurt and health write. */
    private static final class Probe extends ServerPlayer {
        /**
         * When set, the probe refuses all damage and health writes, so every strike on it fails.
         */
        boolean warded;
        /**
         * Runs at the start of every hurt, warded or not, letting a test strike again from inside
         * one.
         */
        Runnable onHurt = () -> { };

        Probe(TestWorld world, double x, float maxHp) {
            super(world.level, "probe");
            this.m_6034_(x, 0, 0);
            // Max health attribute and current health are both set to maxHp.
            this.m_21051_(Attributes.f_22276_).m_22100_(maxHp);
            this.m_21153_(maxHp);
            world.level.m_7967_(this);
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            this.onHurt.run();
            return !this.warded && super.m_6469_(source, amount);
        }

        @Override
        public void m_21153_(float health) {
            if (!this.warded) {
                super.m_21153_(health);
            }
        }
    }

    /**
     * Not added to the level; it serves only as a link in an owner chain or as a strike target.
     */
    private static ShockDamned damned(TestWorld world, LivingEntity owner) {
        ShockDamned damned = new ShockDamned(ModEntities.SHOCK_DAMNED.get(), world.level);
        damned.setTrueOwner(owner);
        return damned;
    }

    @Test
    void boltOfABossSummonStrikesCreditedToTheBoss() {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player(0, 0, 0);
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        PowerLightningBolt bolt = new PowerLightningBolt(ModEntities.POWER_LIGHTNING_BOLT.get(), world.level);
        // The bolt sits at the player's position, owned by a ShockDamned whose owner is the boss.
        bolt.m_6034_(0, 0, 0);
        bolt.setOwner(damned(world, boss));
        world.level.m_7967_(bolt);

        world.tick(1);
        // 20 to 15 after one tick, credited to the boss at the root of the owner chain rather than
        // to the summon.
        assertEquals(15.0F, player.m_21223_());
        assertSame(boss, player.m_21188_());
        // The bolt is gone by tick 8.
        world.tick(7);
        assertTrue(bolt.m_213877_());
    }

    @Test
    void penetratingStrikeCutsAbsorptionBreaksShieldsTopsUpKillsAndIgnoresBadInput() {
        TestWorld world = new TestWorld();
        Probe absorbing = new Probe(world, 0, 100);
        // With 10 absorption on 100 health, a 12-point strike reports success with 8 realized and
        // leaves 92 health.
        absorbing.m_7911_(10.0F);
        assertEquals(new StrikeResult(true, 8.0F), PowerUtil.penetratingStrike(absorbing, 12.0F, null, false));
        assertEquals(92.0F, absorbing.m_21223_());

        Probe soaked = new Probe(world, 5, 100);
        soaked.m_7911_(100.0F);
        MiscCapHelper.setShields(soaked, 2);
        // Even 100 absorption does not stop the full 20 reaching health; passing true breaks one
        // of two shields, while the later false call leaves the count at 1.
        assertEquals(20.0F, PowerUtil.penetratingStrike(soaked, 20.0F, null, true).realizedLoss());
        assertEquals(80.0F, soaked.m_21223_());
        assertEquals(1, MiscCapHelper.getShields(soaked));
        PowerUtil.penetratingStrike(soaked, 20.0F, null, false);
        assertEquals(1, MiscCapHelper.getShields(soaked));

        // 15 health behind 100 absorption still dies to a 20-point strike.
        Probe doomed = new Probe(world, 10, 100);
        doomed.m_21153_(15.0F);
        doomed.m_7911_(100.0F);
        PowerUtil.penetratingStrike(doomed, 20.0F, null, false);
        assertFalse(doomed.m_6084_());

        // Creative and spectator players are not struck at all.
        for (GameType mode : new GameType[]{GameType.CREATIVE, GameType.SPECTATOR}) {
            Probe untouched = new Probe(world, 15, 100);
            untouched.setGameMode(mode);
            assertEquals(new StrikeResult(false, 0.0F), PowerUtil.penetratingStrike(untouched, 20.0F, null, true));
        }
        // Zero, negative, NaN and infinite amounts also return (false, 0) and leave the absorbing
        // probe at 92.
        for (float bad : new float[]{0.0F, -5.0F, Float.NaN, Float.POSITIVE_INFINITY}) {
            assertEquals(new StrikeResult(false, 0.0F), PowerUtil.penetratingStrike(absorbing, bad, null, true));
        }
        assertEquals(92.0F, absorbing.m_21223_());
    }

    @Test
    void strikesAreCreditedToTheRootAttackerAndGuardedAgainstReentry() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player(40, 0, 0);
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        ObsidianMonolith monolith = new ObsidianMonolith(ModEntities.SHOCK_DAMNED.get(), world.level);
        monolith.setTrueOwner(owner);
        ObsidianMonolith lone = new ObsidianMonolith(ModEntities.SHOCK_DAMNED.get(), world.level);
        ShockDamned bossDamned = damned(world, boss);
        ShockDamned ownedDamned = damned(world, owner);
        // Each pair is a source and the entity that must be credited: an owned monolith credits
        // its player owner, an unowned one itself, a boss-owned ShockDamned the boss, and a
        // player-owned ShockDamned itself.
        Object[][] cases = {{monolith, owner}, {lone, lone}, {bossDamned, boss}, {ownedDamned, ownedDamned}};
        for (Object[] c : cases) {
            Probe target = new Probe(world, 0, 100);
            PowerUtil.penetratingStrike(target, 5.0F, (Entity) c[0], false);
            assertSame(c[1], target.m_21188_());
        }
        // An unowned mob struck with the player as source turns to target that player.
        ShockDamned mobTarget = damned(world, null);
        PowerUtil.penetratingStrike(mobTarget, 5.0F, owner, false);
        assertSame(owner, mobTarget.m_5448_());

        // A strike, of any kind, on a target already being struck does nothing until the first one ends.
        Probe probe = new Probe(world, 0, 20);
        // One-element array so the lambda can hand the inner result back.
        StrikeResult[] inner = new StrikeResult[1];
        probe.onHurt = () -> {
            inner[0] = PowerUtil.penetratingStrike(probe, 5.0F, null, false);
            PowerUtil.powerStrike(probe, 5.0F, null);
            PowerUtil.setHealthStrike(probe, 5.0F, null);
        };
        // The outer 4 lands (20 to 16) while all three inner strikes do nothing.
        PowerUtil.penetratingStrike(probe, 4.0F, null, false);
        assertEquals(new StrikeResult(false, 0.0F), inner[0]);
        assertEquals(16.0F, probe.m_21223_());
        probe.onHurt = () -> { };
        // With the hook emptied a later strike lands again (16 to 12), so the guard is released
        // once the first strike ends.
        PowerUtil.powerStrike(probe, 4.0F, null);
        assertEquals(12.0F, probe.m_21223_());
    }

    @Test
    void powerEvolvedBossRecordsFailedStrikesAndTurnsOnASupport() {
        TestWorld world = new TestWorld();
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        // Power and right weather are both set before the offense state is loaded.
        boss.setThePower(true);
        boss.setRightWeather(true);
        Probe primary = new Probe(world, 0, 20);
        primary.warded = true;
        ServerPlayer support = world.player(3, 0, 0);
        CompoundTag tag = new CompoundTag();
        // The warded probe is named as the offense's primary by UUID under the OffensePrimary key.
        tag.m_128362_("OffensePrimary", primary.m_20148_());
        boss.getOffense().load(tag);

        // The boss's tick counter is set by hand; three failed strikes at ticks 100, 110 and 120
        // do not start support purging.
        for (int tick : new int[]{100, 110, 120}) {
            boss.f_19797_ = tick;
            assertEquals(new StrikeResult(false, 0.0F), PowerUtil.penetratingStrike(primary, 5.0F, boss, false));
        }
        assertFalse(boss.getOffense().isSupportPurging());
        // A fourth failure at 140 turns it on, and the boss retargets the player 3 blocks away.
        boss.f_19797_ = 140;
        PowerUtil.penetratingStrike(primary, 5.0F, boss, false);
        assertTrue(boss.getOffense().isSupportPurging());
        assertSame(support, boss.m_5448_());
    }

    @Test
    void powerStrikeAndSetHealthStrikeLowerHealthOrKill() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player(40, 0, 0);
        // Four players 5 blocks apart: two for the 8-point strikes and two for the lethal 20-point
        // ones.
        ServerPlayer[] p = new ServerPlayer[4];
        for (int i = 0; i < p.length; i++) {
            p[i] = world.player(i * 5, 0, 0);
        }
        PowerUtil.powerStrike(p[0], 8.0F, owner);
        PowerUtil.setHealthStrike(p[1], 8.0F, owner);
        // Both strikes take 20 to 12 and leave f_20916_ at 10.
        for (int i = 0; i < 2; i++) {
            assertEquals(12.0F, p[i].m_21223_());
            assertEquals(10, p[i].f_20916_);
        }
        // Only the power strike credits a player target to the owner; setHealthStrike credits
        // nobody on a player but does credit the owner on a mob.
        assertSame(owner, p[0].m_21188_());
        assertNull(p[1].m_21188_());
        ShockDamned mob = damned(world, null);
        PowerUtil.setHealthStrike(mob, 2.0F, owner);
        assertSame(owner, mob.m_21188_());

        // A lethal amount: the power strike's killing blow is the owner's, the set-health kill is generic.
        PowerUtil.powerStrike(p[2], 20.0F, owner);
        PowerUtil.setHealthStrike(p[3], 20.0F, owner);
        assertFalse(p[2].m_6084_());
        assertFalse(p[3].m_6084_());
        assertSame(owner, p[2].m_21188_());
        assertNull(p[3].m_21188_());
    }

    @Test
    void enhanceSummonDoublesHealthAndAttackOnceFillsHealthAndGivesShields() {
        TestWorld world = new TestWorld();
        // Dropped to 5 before each call, the summon is still refilled; after two calls it has 40
        // max health and 10 attack, so the doubling applies once.
        ShockDamned summon = damned(world, null);
        summon.m_21153_(5.0F);
        PowerUtil.enhanceSummon(summon);
        summon.m_21153_(5.0F);
        PowerUtil.enhanceSummon(summon);
        assertEquals(40.0F, summon.m_21233_());
        assertEquals(40.0F, summon.m_21223_());
        assertEquals(10.0D, summon.m_21133_(Attributes.f_22281_));
        int shields = MiscCapHelper.getShields(summon);
        // Either 2 or 3 shields passes.
        assertTrue(shields == 2 || shields == 3, "shields " + shields);
        assertTrue(PowerUtil.hasPower(summon) && PowerUtil.isPowerCaster(summon));
    }

    @Test
    void powerChecks() {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player(0, 0, 0);
        // A plain player has no power and is no power caster, and null is no power caster either.
        assertFalse(PowerUtil.hasPower(player) || PowerUtil.isPowerCaster(player) || PowerUtil.isPowerCaster(null));
        PowerUtil.setPower(player);
        assertTrue(PowerUtil.hasPower(player) && PowerUtil.isPowerCaster(player));

        ItemStack dagger = new ItemStack(ModItems.POWER_DAGGER.get());
        ItemStack leggings = new ItemStack(ModItems.POWER_LEGGINGS.get());
        // Items in the wrong slots count for nothing: the dagger must be in a hand, here the off
        // hand, and the leggings in the legs slot.
        player.m_8061_(EquipmentSlot.LEGS, dagger);
        player.m_8061_(EquipmentSlot.MAINHAND, leggings);
        assertFalse(PowerUtil.holdsPowerDagger(player) || PowerUtil.wearsPowerLeggings(player));
        player.m_8061_(EquipmentSlot.OFFHAND, dagger);
        player.m_8061_(EquipmentSlot.LEGS, leggings);
        assertTrue(PowerUtil.holdsPowerDagger(player) && PowerUtil.wearsPowerLeggings(player));

        // canAffect is false for null, for a spectator and for a player at 0 health.
        assertTrue(PowerUtil.canAffect(player));
        assertFalse(PowerUtil.canAffect(null));
        player.setGameMode(GameType.SPECTATOR);
        assertFalse(PowerUtil.canAffect(player));
        player.setGameMode(GameType.SURVIVAL);
        player.m_21153_(0.0F);
        assertFalse(PowerUtil.canAffect(player));
    }
}
