/*
 * Runs StormBoss fights in a fresh TestWorld per test and checks the entities and damage that
 * result. Victim stands in for the player: it logs each hit that gets through and how much it
 * took, so tests can ask who hurt it and with which damage type through hurtBy. idle parks the
 * boss's spell cycle at 2 with a zero cool-down. cast steers the boss to a chosen cycle, ticks up
 * to 100 times until new entities of a type appear, then puts the boss back in that parked state,
 * so calls to cast can follow one another.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.common.entities.projectiles.MonsoonCloud;
import com.Polarice3.Goety.common.entities.util.SummonCircle;
import com.example.goety_arcane.TestWorld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The boss fights a player with arrows, spell goals and teleports. */
class BossFightTest {
    /** A sturdy player that keeps what hurt it. */
    private static final class Victim extends ServerPlayer {
        /**
         * Kept in step with amounts: index i of each list describes the same accepted hit, in the
         * order the hits landed.
         */
        final List<DamageSource> hurts = new ArrayList<>();
        final List<Float> amounts = new ArrayList<>();

        /**
         * Sets the attribute base and the current value to 10000 before it joins the level, so the
         * boss's attacks in these tests wear the victim down without killing it and cutting a test
         * short.
         */
        Victim(TestWorld w, double x) {
            super(w.level, "victim");
            this.m_6034_(x, 0, 0);
            this.m_21051_(Attributes.f_22276_).m_22100_(1.0E4D);
            this.m_21153_(1.0E4F);
            w.level.m_7967_(this);
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // Read before calling super, so the logged amount is what the hit actually removed
            // after the game's own reductions, not the amount passed in.
            float before = this.m_21223_();
            boolean hurt = super.m_6469_(source, amount);
            // Refused hits leave both lists untouched, so hurts.isEmpty() means no hit got
            // through.
            if (hurt) {
                this.hurts.add(source);
                this.amounts.add(before - this.m_21223_());
            }
            return hurt;
        }

        /**
         * Passes when any logged source has the given attacker, compared by identity, and a type
         * string equal to the one given, for example "goety.shock".
         */
        boolean hurtBy(Entity attacker, String type) {
            return this.hurts.stream().anyMatch(s -> s.m_7639_() == attacker && s.m_19385_().equals(type));
        }
    }

    /** A boss after the target with a sword in hand (no bow goal), its spell cycle idle until steered. */
    private static StormBoss idle(TestWorld w, LivingEntity target, boolean power) {
        // The right-weather flag is always false here; the power flag comes from the caller,
        // because the cycle-two test needs a powered boss.
        StormBoss boss = w.boss(0, 0, 0, power, false);
        boss.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        boss.m_6710_(target);
        // Cycle 2 with a zero cool-down is the parked state that cast returns to after every cast.
        boss.setSpellCycle(2);
        boss.setCoolDown(0);
        return boss;
    }

    /** Steers the next cast to a spell cycle, ticks until more entities of the type are in the level, then idles. */
    private static <T extends Entity> List<T> cast(TestWorld w, StormBoss boss, int cycle, Class<T> type) {
        // Counted before steering, so entities already present, such as clouds from an earlier
        // cast, can't satisfy the wait.
        int before = w.all(type).size();
        boss.setSpellCycle(cycle);
        // A cool-down equal to spellStart() is what lets the following ticks begin the steered
        // cast.
        boss.setCoolDown(boss.spellStart());
        // Bounded at 100 ticks; if nothing new appears in that time, the assertion below fails
        // with the type's simple name as its message.
        for (int i = 0; i < 100 && w.all(type).size() == before; i++) {
            w.tick(1);
        }
        // Returns every entity of the type in the level, old and new, so callers count or index
        // the whole set, not just this cast's output.
        List<T> all = w.all(type);
        assertTrue(all.size() > before, type.getSimpleName());
        boss.setSpellCycle(2);
        boss.setCoolDown(0);
        return all;
    }

    @Test
    void fightTargetsThePlayerShootsAndCasts() {
        TestWorld w = new TestWorld();
        Victim player = new Victim(w, 12);
        StormBoss boss = w.boss(0, 0, 0, false, false);
        // Gathered by identity over all 300 ticks, because short-lived projectiles may already be
        // gone when the loop ends.
        Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int t = 0; t < 300; t++) {
            w.tick(1);
            seen.addAll(w.level.allEntities());
        }
        assertSame(player, boss.m_5448_());
        assertTrue(seen.stream().anyMatch(e -> e instanceof ShockBlast b && b.m_19749_() == boss));
        // The blast bursts on the player for 8 + 4 shock (not Easy), credited to the boss.
        assertTrue(player.hurtBy(boss, "goety.shock"));
        // Index 0 is the earliest accepted hit, so the blast must land before any arrow does: 8 +
        // 4 = 12.
        assertEquals(12.0F, player.amounts.get(0), 1.0E-4F);
        assertTrue(seen.stream().anyMatch(e -> e instanceof StormArrow a && a.m_19749_() == boss));
        // Minions are recognised through their true owner being this boss.
        assertTrue(seen.stream().anyMatch(e -> e instanceof Owned o && o.getTrueOwner() == boss));
    }

    @Test
    void arrowsFlyAndHurtPowerArrowsInPhaseTwo() {
        // Runs once without and once with the power; the class of the arrow that was fired must
        // follow the flag.
        for (boolean power : new boolean[] {false, true}) {
            TestWorld w = new TestWorld();
            Victim player = new Victim(w, 10);
            StormBoss boss = w.boss(0, 0, 0, power, false);
            boss.setSecondPhase(true);
            // Fired directly in phase two instead of through the goal loop, so the first
            // StormArrow in the level is the one just shot.
            boss.m_6504_(player, 1.0F);
            StormArrow arrow = w.all(StormArrow.class).get(0);
            assertEquals(power, arrow instanceof PowerStormArrow);
            assertEquals(1, arrow.durationTicks);
            // Eight ticks are enough at 10 blocks for the arrow to reach the victim, hurt it and
            // be removed.
            w.tick(8);
            assertTrue(arrow.m_213877_());
            assertFalse(player.hurts.isEmpty());
            assertSame(boss, player.hurts.get(0).m_7639_());
        }
    }

    @Test
    void teleportsAfterEnoughHitsAndLeavesMinesInPhaseTwo() {
        for (boolean second : new boolean[] {false, true}) {
            TestWorld w = new TestWorld();
            ServerPlayer player = w.player(12, 0, 0);
            StormBoss boss = idle(w, player, false);
            boss.setSecondPhase(second);
            // The damned cool-down is set to 1000 so it can't run out during the 48 or fewer ticks
            // this loop takes.
            boss.setDamnedCoolDown(1000);
            // Four hits, two in phase two, 12 ticks apart as each landed hit gives 12 ticks of invulnerability.
            int hits = second ? 2 : 4;
            Vec3 at = boss.m_20182_();
            for (int hit = 1; hit <= hits; hit++) {
                // Taken before each hit, so once the loop ends, at holds where the boss stood
                // before it teleported, which is the spot the mines are checked against.
                at = boss.m_20182_();
                assertTrue(boss.m_6469_(boss.m_269291_().m_269075_(player), 5.0F));
                // Only the last hit may move the boss; every earlier hit must leave it in place.
                assertEquals(hit == hits, !at.equals(boss.m_20182_()), "hit " + hit);
                w.tick(12);
            }
            // After the teleport the hit count is back to zero.
            assertEquals(0, boss.getHitTimes());
            // In phase two, three bio mines of the boss stay where it stood.
            List<BioMine> mines = w.all(BioMine.class);
            assertEquals(second ? 3 : 0, mines.size());
            for (BioMine mine : mines) {
                // Each mine must be owned by the boss and lie less than 3 blocks from its spot
                // before the teleport.
                assertTrue(mine.m_269323_() == boss && mine.m_20182_().m_82554_(at) < 3.0D);
            }
        }
    }

    @Test
    void cycleTwoBringsTotemMonsoonAndBioMines() {
        TestWorld w = new TestWorld();
        StormBoss boss = idle(w, new Victim(w, 12), true);
        // The first cycle-two cast is the totem, with a max health of 60.
        AegisTotem totem = cast(w, boss, 2, AegisTotem.class).get(0);
        assertSame(boss, totem.getTrueOwner());
        assertEquals(60.0F, totem.m_21233_());
        // The monolith cool-down is pushed out so that the following cycle-two casts go to the
        // power monsoon cloud.
        boss.setMonolithCoolDown(1000);
        assertSame(boss, cast(w, boss, 2, PowerMonsoonCloud.class).get(0).m_269323_());
        assertTrue(boss.monsoonArrowReady);
        // With two of its clouds up, the cycle-two cast is the power bio mines.
        cast(w, boss, 2, PowerMonsoonCloud.class);
        // After the second cloud, cycle two yields PowerBioMine, and cast returns all four of them
        // from this one cast.
        List<PowerBioMine> mines = cast(w, boss, 2, PowerBioMine.class);
        assertEquals(4, mines.size());
        mines.forEach(m -> assertSame(boss, m.m_269323_()));
        // At the end the level must hold no entity of class MonsoonCloud.
        assertEquals(0, w.all(MonsoonCloud.class).size());
    }

    @Test
    void cycleThreeBringsMinionsCyclonesSentinelsAndShockCyclone() {
        TestWorld w = new TestWorld();
        // The boosted boss must bring ranged minions and then two cyclones; the plain boss in w2
        // must bring sentinels and then one cyclone.
        StormBoss boosted = idle(w, new Victim(w, 12), false);
        boosted.setForcedDimensionBoost(true);
        cast(w, boosted, 3, SummonCircle.class);
        // 21 ticks let the summon circles finish so the minions exist.
        w.tick(21);
        // Filtered with the boss's own RANGED_MINIONS predicate; at least two must be present.
        assertTrue(w.all(Owned.class).stream().filter(boosted.RANGED_MINIONS).count() >= 2);
        // Summons are held off so the next cycle-three cast is the cyclone.
        boosted.setSummonCoolDown(1000);
        assertEquals(2, cast(w, boosted, 3, ShockCyclone.class).size());

        TestWorld w2 = new TestWorld();
        StormBoss boss = idle(w2, new Victim(w2, 12), false);
        boss.setSummonCoolDown(1000);
        boss.setTornadoCoolDown(1000);
        // With summons and tornadoes both held off, the plain boss's cycle three brings five
        // circles, each turning into an AbyssSentinel it owns once 21 ticks pass.
        assertEquals(5, cast(w2, boss, 3, SummonCircle.class).size());
        w2.tick(21);
        assertEquals(5, w2.all(AbyssSentinel.class).stream().filter(s -> s.getTrueOwner() == boss).count());
        assertEquals(1, cast(w2, boss, 3, ShockCyclone.class).size());
    }

    @Test
    void roarDischargesFreezesAndBlowsAwayANearTarget() {
        TestWorld w = new TestWorld();
        // At x = 2 the player starts inside the roar's 4-block reach.
        Victim player = new Victim(w, 2);
        StormBoss boss = idle(w, player, false);
        // Started on the first tick: discharge at tick 60, frost nova at 90, wind horn at 120. Each
        // throws the player out of the roar's 4 blocks, and the player walks back in.
        w.tick(80);
        assertTrue(player.hurtBy(boss, "goety.shock"));
        // The discharge at tick 60 has thrown it past x = 4.
        assertTrue(player.m_20185_() > 4.0D);
        // Moved back in so the frost nova at tick 90 finds it in reach.
        player.m_6034_(2, 0, 0);
        w.tick(30);
        assertTrue(player.hurtBy(boss, "indirect_magic"));
        assertTrue(player.m_146888_() > 0);
        player.m_6034_(2, 0, 0);
        // Reset again before the wind horn at tick 120, so the final x > 4 check reflects that
        // blow.
        player.m_20256_(Vec3.f_82478_);
        w.tick(30);
        assertTrue(player.m_20185_() > 4.0D);
    }
}
