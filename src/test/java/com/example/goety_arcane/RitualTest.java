/*
 * Checks the storm boss summoning ritual by placing SummonStormBoss entities in a TestWorld and
 * ticking it: a warning to nearby players at tick 150, the boss at tick 450 in the ritual's place,
 * and the ritual's flags carried onto the boss. The ritual helper sets the flags before the entity
 * is added to the level, so they hold from its first tick.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.SummonStormBoss;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** The summoning ritual ticks and raises the storm boss. */
class RitualTest {
    private static SummonStormBoss ritual(TestWorld world, double x, boolean power, boolean fullyEmpowered) {
        SummonStormBoss ritual = new SummonStormBoss(ModEntities.SUMMON_STORM_BOSS.get(), world.level);
        ritual.m_6034_(x, 0, 0);
        ritual.setThePower(power);
        ritual.setFullyEmpowered(fullyEmpowered);
        world.level.m_7967_(ritual);
        return ritual;
    }

    @Test
    void ritualWarnsDarkensAndRaisesThePoweredBossUnderThunder() {
        TestWorld world = new TestWorld();
        // Thunder makes the weather right for the boss even without the fully empowered flag.
        world.thunder();
        SummonStormBoss ritual = ritual(world, 0, true, false);
        ServerPlayer near = world.player(10, 0, 0);
        ServerPlayer far = world.player(60, 0, 0);

        // Nothing is sent through tick 149; the message and the effect arrive on tick 150.
        world.tick(149);
        assertTrue(near.messages().isEmpty());
        world.tick(1);
        assertEquals("info.goety_arcane.storm.summon", near.messages().get(0).m_6111_());
        assertTrue(near.m_21023_(MobEffects.f_216964_));
        // The player 60 blocks away gets neither, while the one at 10 blocks gets both.
        assertTrue(far.messages().isEmpty());
        assertFalse(far.m_21023_(MobEffects.f_216964_));

        // 149 + 1 + 299 = 449 ticks still leave no boss; it appears on tick 450.
        world.tick(299);
        assertTrue(world.all(StormBoss.class).isEmpty());
        world.tick(1);
        List<StormBoss> bosses = world.all(StormBoss.class);
        assertEquals(1, bosses.size());
        StormBoss boss = bosses.get(0);
        // The boss takes the ritual's exact position and the ritual is removed.
        assertEquals(ritual.m_20182_(), boss.m_20182_());
        assertTrue(ritual.m_213877_());
        assertTrue(boss.isThePower());
        assertTrue(boss.isRightWeather());
        // Not boosted, since this ritual was not fully empowered.
        assertFalse(boss.isBoosted());
        assertEquals(StormBoss.RIGHT_WEATHER_HEALTH, boss.m_21233_());
        assertEquals(boss.m_21233_(), boss.m_21223_());
    }

    @Test
    void ritualFlagsGiveTheBossItsPowerWeatherAndBoost() {
        TestWorld world = new TestWorld();
        // No thunder here; the rituals are 60 blocks apart, and the boss's x coordinate tells
        // which ritual raised it.
        ritual(world, -30, false, false);
        ritual(world, 30, false, true);
        world.tick(450);
        List<StormBoss> bosses = world.all(StormBoss.class);
        assertEquals(2, bosses.size());
        for (StormBoss boss : bosses) {
            // Only the fully empowered ritual yields power, right weather and boost, so full
            // empowerment brings right weather without thunder.
            boolean empowered = boss.m_20185_() > 0;
            assertEquals(empowered, boss.isThePower());
            assertEquals(empowered, boss.isRightWeather());
            assertEquals(empowered, boss.isBoosted());
            // Without right weather the configured 320 stays; with it, full health at 697.
            assertEquals(empowered ? StormBoss.RIGHT_WEATHER_HEALTH : 320.0F, boss.m_21233_());
            assertEquals(boss.m_21233_(), boss.m_21223_());
        }
    }

    @Test
    void peacefulRemovesTheRitual() {
        TestWorld world = new TestWorld();
        // Peaceful difficulty removes the ritual on its first tick, and no boss appears in the 450
        // ticks after.
        world.server.m_129827_(Difficulty.PEACEFUL, true);
        SummonStormBoss ritual = ritual(world, 0, true, true);
        world.tick(1);
        assertTrue(ritual.m_213877_());
        world.tick(450);
        assertTrue(world.all(StormBoss.class).isEmpty());
    }
}
