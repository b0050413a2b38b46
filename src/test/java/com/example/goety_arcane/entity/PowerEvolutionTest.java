/*
 * Tests that a StormBoss holding the power, spawned by the boss helper in the order the ritual
 * uses, weaves electro orbs, fires arrow volleys and directs its summons. Each test builds a fresh
 * TestWorld, places a Victim 12 blocks along x as the target, and advances the level with tick
 * calls, counting entities between steps. The weave depends on a dimension boost, which comes from
 * setForcedDimensionBoost, the nether wind game rule, or a level keyed goety_arcane:hollow_sky.
 * The volley size depends on phase and boost.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goety_arcane.GoetyArcaneMod;
import com.example.goety_arcane.TestWorld;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Power evolution, the weave, the ballistic volleys and the summon commander. */
class PowerEvolutionTest {
    /** A sturdy player that counts the power arrows reaching it. */
    private static final class Victim extends ServerPlayer {
        /**
         * Counts only hits delivered by a PowerStormArrow, so the homing check reads a hit count
         * rather than health.
         */
        int arrows;

        Victim(ServerLevel level, double x) {
            super(level, "victim");
            this.m_6034_(x, 0, 0);
            this.m_21051_(Attributes.f_22276_).m_22100_(1.0E5D);
            this.m_21153_(1.0E5F);
            // The victim is added in the constructor, so it is already in the level when the boss
            // is spawned next to it.
            level.m_7967_(this);
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // The arrow is counted before super is called, so it counts even if the hit is then
            // rejected.
            if (source.m_7640_() instanceof PowerStormArrow) {
                this.arrows++;
            }
            return super.m_6469_(source, amount);
        }
    }

    /** A boss with the power under right weather, spawned like the ritual's in the given level. */
    private static StormBoss boss(ServerLevel level) {
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), level);
        // The power is set before the spawn call, so spawn setup already sees it, as in the
        // ritual; right weather is set only afterwards.
        boss.setThePower(true);
        boss.m_6518_(level, level.m_6436_(boss.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        boss.setRightWeather(true);
        boss.m_21153_(boss.m_21233_());
        // This boss is added to the level, so its own AI runs and attacks the victim.
        level.m_7967_(boss);
        return boss;
    }

    @Test
    void fullyEmpoweredBossWeavesAndFiresHomingVolleys() {
        TestWorld w = new TestWorld();
        Victim player = new Victim(w.level, 12);
        StormBoss boss = boss(w.level);
        // The forced boost stands in for the dimension or wind boost that the weave needs; the
        // next test shows that without it no orb appears.
        boss.setForcedDimensionBoost(true);
        w.tick(10);
        // The first weave, 10 ticks in, is the electro orb at the far target.
        assertEquals(1, w.all(PowerElectroOrb.class).size());
        assertSame(boss, w.all(PowerElectroOrb.class).get(0).m_19749_());
        List<PowerStormArrow> volley = w.all(PowerStormArrow.class);
        // The loop polls for up to 20 more ticks and stops on the first tick any arrow exists, so
        // the volley is counted as it spawns.
        for (int t = 0; t < 20 && volley.isEmpty(); t++) {
            w.tick(1);
            volley = w.all(PowerStormArrow.class);
        }
        assertEquals(3, volley.size());
        // Six ticks let all three arrows cover the 12 blocks to the victim.
        w.tick(6);
        // Homing brings the two side arrows, 5 degrees off, onto the player too.
        assertEquals(3, player.arrows);
    }

    @Test
    void weaveNeedsTheBoostFromTheNetherWindOrTheHollowSky() {
        TestWorld w = new TestWorld();
        ServerLevel nether = w.server.m_129880_(Level.f_46429_);
        new Victim(nether, 12);
        StormBoss boss = boss(nether);
        // At 15 ticks, past the 10 at which a boosted boss's first weave appears, there is still
        // no orb, so the weave is withheld rather than late.
        w.tick(15);
        assertFalse(boss.isFullyEmpowered());
        assertTrue(nether.allEntities().stream().noneMatch(e -> e instanceof PowerElectroOrb));
        // Only the game rule changes here; ten more ticks then bring the orb.
        nether.m_46469_().m_46170_(GoetyArcaneMod.IS_NETHER_WIND).m_46246_(true, w.server);
        w.tick(10);
        assertTrue(nether.allEntities().stream().anyMatch(e -> e instanceof PowerElectroOrb));

        // Only the key of this bare level matters: the boss counts as fully empowered at spawn,
        // before any tick.
        ServerLevel hollowSky = new ServerLevel(w.server, ResourceKey.m_135785_(
                ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("goety_arcane", "hollow_sky")));
        assertTrue(boss(hollowSky).isFullyEmpowered());
    }

    @Test
    void volleysGrowWithPhaseAndBoost() {
        TestWorld w = new TestWorld();
        Victim player = new Victim(w.level, 12);
        StormBoss boss = boss(w.level);
        // Volley sizes for base, second phase, and second phase with boost.
        int[] expected = {1, 3, 5};
        for (int i = 0; i < 3; i++) {
            boss.setSecondPhase(i > 0);
            boss.setForcedDimensionBoost(i > 1);
            // Re-armed before each shot, because the shot clears the flag, as the assertion below
            // checks.
            boss.monsoonArrowReady = true;
            // Arrows from the previous shot are cleared, so the count covers only this volley.
            w.all(PowerStormArrow.class).forEach(a -> a.m_146870_());
            boss.m_6504_(player, 1.0F);
            List<PowerStormArrow> volley = w.all(PowerStormArrow.class);
            assertEquals(expected[i], volley.size());
            assertFalse(boss.monsoonArrowReady);
            // Exactly one arrow per volley is awakened, whatever the volley's size.
            assertEquals(1, volley.stream().filter(a -> a.awakened).count());
            volley.forEach(a -> assertTrue(a.m_19749_() == boss && a.powerEvolution));
        }
    }

    @Test
    void commanderPointsOwnedSummonsButNotTotemsAtTheTarget() {
        TestWorld w = new TestWorld();
        Victim player = new Victim(w.level, 12);
        StormBoss boss = boss(w.level);
        BouncyBlaze blaze = new BouncyBlaze(ModEntities.BOUNCY_BLAZE.get(), w.level);
        AegisTotem totem = new AegisTotem(ModEntities.AEGIS_TOTEM.get(), w.level);
        for (Owned summon : List.of(blaze, totem)) {
            summon.m_6034_(-4, 0, 0);
            summon.setTrueOwner(boss);
            w.level.m_7967_(summon);
        }
        // No target after nine ticks; the commander hands over the boss's target on the tenth
        // tick.
        w.tick(9);
        assertNull(blaze.m_5448_());
        w.tick(1);
        assertSame(player, blaze.m_5448_());
        // The totem is owned like the blaze but is never given the target.
        assertNull(totem.m_5448_());
    }
}
