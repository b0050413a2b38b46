/*
 * Exercises PowerMarkSystem on players in a fresh TestWorld, ticking the server to advance mark
 * timers and then reading health and attributes. A mark is applied with a type, a duration in
 * ticks and an owner that may be null; the longer overload takes an int and a boolean as well.
 * powerBoss builds a StormBoss that never joins the level, with the power and right weather set,
 * so it acts only as a mark owner whose state changes the numbers a mark deals.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.effect.PowerMarkSystem.MarkType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHealEvent;

import org.junit.jupiter.api.Test;

/** Marks act each server tick and block or halve heals. */
class MarksTest {
    /**
     * Sets max health and health together, so each player starts full at the given size.
     */
    private static ServerPlayer player(TestWorld world, double x, float maxHp) {
        ServerPlayer player = world.player(x, 0, 0);
        player.m_21051_(Attributes.f_22276_).m_22100_(maxHp);
        player.m_21153_(maxHp);
        return player;
    }

    /** A boss in power evolution that is not in the level, so it only owns marks. */
    private static StormBoss powerBoss(TestWorld world, boolean fullyEmpowered) {
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        boss.setThePower(true);
        boss.setRightWeather(true);
        boss.setForcedDimensionBoost(fullyEmpowered);
        return boss;
    }

    @Test
    void stormMarkHurtsEveryTwentyTicksAndBlocksHealsUntilItExpires() {
        TestWorld world = new TestWorld();
        ServerPlayer plain = player(world, 0, 200);
        ServerPlayer strong = player(world, 10, 1000);
        PowerMarkSystem.applyMark(plain, MarkType.STORM_MARK, 200, null);
        // One ownerless mark and one from a power-evolved owner, so their strikes can be compared
        // on the same tick.
        PowerMarkSystem.applyMark(strong, MarkType.STORM_MARK, 200, powerBoss(world, false));

        // Nothing lands on tick 19; the plain mark's first strike, 10, lands on tick 20.
        world.tick(19);
        assertEquals(200.0F, plain.m_21223_());
        world.tick(1);
        assertEquals(190.0F, plain.m_21223_());
        // A power-evolved owner's mark strikes for 1.5% of max health, at least 10.
        assertEquals(985.0F, strong.m_21223_());
        // While the mark lasts, a heal leaves health unchanged, and the posted LivingHealEvent
        // comes back cancelled.
        plain.m_5634_(5.0F);
        assertEquals(190.0F, plain.m_21223_());
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHealEvent(plain, 5.0F)));

        // At 200 ticks in all, nine more strikes have taken plain from 190 to 100.
        world.tick(180);
        assertEquals(100.0F, plain.m_21223_());
        // One tick past the 200-tick duration the mark is gone, and the heal works again.
        world.tick(1);
        assertFalse(PowerMarkSystem.hasMark(plain, MarkType.STORM_MARK));
        plain.m_5634_(5.0F);
        assertEquals(105.0F, plain.m_21223_());
    }

    @Test
    void marksMergeLongerDurationHigherLevelAndStrongAntiHealOnlyFromAPowerBoss() {
        TestWorld world = new TestWorld();
        ServerPlayer player = player(world, 0, 100);
        PowerMarkSystem.applyMark(player, MarkType.HORN_SLOWNESS, 50, null, 1, false);
        // The second HORN_SLOWNESS merges with the first; it keeps the longer 50 ticks and the
        // higher level, 3.
        PowerMarkSystem.applyMark(player, MarkType.HORN_SLOWNESS, 5, null, 3, false);
        PowerMarkSystem.applyMark(player, MarkType.HORN_FATIGUE, 5, null, 20, false);
        // A duration of zero adds no mark at all.
        PowerMarkSystem.applyMark(player, MarkType.YELLOW_MARK, 0, null);
        assertFalse(PowerMarkSystem.hasMark(player, MarkType.YELLOW_MARK));

        world.tick(1);
        // The merged marks scale both attributes: 0.1 becomes 0.055 and 4.0 becomes 0.4.
        assertEquals(0.1D * (1 - 0.45D), player.m_21133_(Attributes.f_22279_), 1.0E-6D);
        assertEquals(4.0D * (1 - 0.9D), player.m_21133_(Attributes.f_22283_), 1.0E-6D);
        // After 6 ticks the 5-tick fatigue mark has lapsed and its attribute is back to 4, while
        // the 50-tick slowness still holds.
        world.tick(5);
        assertEquals(4.0D, player.m_21133_(Attributes.f_22283_), 1.0E-6D);
        assertEquals(0.1D * (1 - 0.45D), player.m_21133_(Attributes.f_22279_), 1.0E-6D);
        world.tick(45);
        assertEquals(0.1D, player.m_21133_(Attributes.f_22279_), 1.0E-6D);

        StormBoss plainBoss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        plainBoss.setThePower(true);
        // An owner with the power but without the right weather gives no strong anti-heal.
        PowerMarkSystem.applyMark(player, MarkType.STORM_MARK, 100, plainBoss);
        assertFalse(PowerMarkSystem.hasStrongAntiHeal(player));
        PowerMarkSystem.applyMark(player, MarkType.STORM_MARK, 10, powerBoss(world, false));
        PowerMarkSystem.applyMark(player, MarkType.STORM_MARK, 300, null);
        // A mark from a power-evolved owner turns it on, and a later ownerless mark with a longer
        // duration doesn't turn it off.
        assertTrue(PowerMarkSystem.hasStrongAntiHeal(player));
    }

    @Test
    void erosionStacksToFifteenCutsMaxHealthClampsHealthAndLiftsOnExpiry() {
        TestWorld world = new TestWorld();
        ServerPlayer player = player(world, 0, 100);
        PowerMarkSystem.applyErosion(player, 5, 50, null);
        world.tick(1);
        // Five stacks take 15 off, 3 per stack, and health is pulled down to the new maximum.
        assertEquals(85.0F, player.m_21233_(), 1.0E-4F);
        assertEquals(85.0F, player.m_21223_(), 1.0E-4F);

        // 14 more stacks would make 19; capped at 15, that is 45 off, leaving 55.
        PowerMarkSystem.applyErosion(player, 14, 5, null);
        world.tick(10);
        assertEquals(55.0F, player.m_21233_(), 1.0E-4F);
        assertEquals(55.0F, player.m_21223_(), 1.0E-4F);
        // After 52 ticks the erosion has expired: the maximum is back at 100, but health stays at
        // 55.
        world.tick(41);
        assertEquals(100.0F, player.m_21233_());
        assertEquals(55.0F, player.m_21223_(), 1.0E-4F);
    }

    @Test
    void daggerMarkStrikesOnItsPeriodWithItsFloors() {
        TestWorld world = new TestWorld();
        StormBoss boss = powerBoss(world, false);
        ServerPlayer scaled = player(world, 0, 400);
        ServerPlayer scaledSmall = player(world, 10, 20);
        ServerPlayer empowered = player(world, 20, 400);
        ServerPlayer empoweredSmall = player(world, 30, 20);
        ServerPlayer plain = player(world, 40, 20);
        ServerPlayer low = player(world, 50, 20);
        low.m_21153_(1.0F);
        PowerMarkSystem.applyMark(scaled, MarkType.DAGGER_MARK, 200, null, 1, true);
        PowerMarkSystem.applyMark(scaledSmall, MarkType.DAGGER_MARK, 200, null, 3, true);
        PowerMarkSystem.applyMark(empowered, MarkType.DAGGER_MARK, 200, boss, 4, true);
        PowerMarkSystem.applyMark(empoweredSmall, MarkType.DAGGER_MARK, 200, boss, 4, true);
        PowerMarkSystem.applyMark(plain, MarkType.DAGGER_MARK, 200, null);
        PowerMarkSystem.applyMark(low, MarkType.DAGGER_MARK, 200, null, 1, true);

        world.tick(20);
        // At tick 20 only the marks owned by the power boss have struck: 6 off 400 and 2 off 20.
        assertEquals(394.0F, empowered.m_21223_());
        assertEquals(18.0F, empoweredSmall.m_21223_());
        assertEquals(400.0F, scaled.m_21223_());
        // By tick 40 the other marks strike too: 4 off 400 and 1 off each 20-health player, while
        // low, at 1 health, keeps its 1.
        world.tick(20);
        assertEquals(388.0F, empowered.m_21223_());
        assertEquals(396.0F, scaled.m_21223_());
        assertEquals(19.0F, scaledSmall.m_21223_());
        assertEquals(19.0F, plain.m_21223_());
        assertEquals(1.0F, low.m_21223_());
    }

    @Test
    void resonanceCallsABoltEveryThirtyTicksAndErodesForAFullyEmpoweredOwner() {
        TestWorld world = new TestWorld();
        ServerPlayer player = player(world, 0, 1000);
        PowerMarkSystem.applyMark(player, MarkType.STORM_MARK, 200, powerBoss(world, true));
        PowerMarkSystem.applyMark(player, MarkType.DAGGER_MARK, 200, null, 3, false);

        world.tick(1);
        // The first tick calls a PowerLightningBolt; 8% of 1000 is 80, above 18, so 920 is left.
        assertEquals(1, world.all(PowerLightningBolt.class).size());
        // The burst is 8% of current health, at least 18.
        assertEquals(920.0F, player.m_21223_());
        world.tick(1);
        // On the next tick the fully empowered owner's erosion lowers the maximum to 970.
        assertEquals(970.0F, player.m_21233_(), 1.0E-3F);
        world.tick(28);
        // The bolt is gone before the next one, called 30 ticks after the first.
        assertTrue(world.all(PowerLightningBolt.class).isEmpty());
        world.tick(1);
        assertEquals(1, world.all(PowerLightningBolt.class).size());
    }

    @Test
    void daggerMarkHalvesHealsStormMarkBlocksThemStrongAntiHealCancelsSmallRises() {
        TestWorld world = new TestWorld();
        ServerPlayer dagger = player(world, 0, 100);
        ServerPlayer both = player(world, 10, 100);
        ServerPlayer strong = player(world, 20, 100);
        dagger.m_21153_(50.0F);
        both.m_21153_(50.0F);
        PowerMarkSystem.applyMark(dagger, MarkType.DAGGER_MARK, 200, null);
        PowerMarkSystem.applyMark(both, MarkType.DAGGER_MARK, 200, null);
        PowerMarkSystem.applyMark(both, MarkType.STORM_MARK, 200, null);
        PowerMarkSystem.applyMark(strong, MarkType.STORM_MARK, 200, powerBoss(world, false));
        world.tick(1);

        // The dagger mark halves the heal of 8 to 4.
        dagger.m_5634_(8.0F);
        assertEquals(54.0F, dagger.m_21223_());
        // With the storm mark added, the heal is blocked entirely.
        both.m_5634_(8.0F);
        assertEquals(50.0F, both.m_21223_());

        strong.m_21153_(50.0F);
        // Under strong anti-heal, a rise of 34 from 50 is cancelled, while the rise of 36 below
        // goes through.
        strong.m_21153_(84.0F);
        assertEquals(50.0F, strong.m_21223_());
        strong.m_21153_(86.0F);
        assertEquals(86.0F, strong.m_21223_());
    }
}
