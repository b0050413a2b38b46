package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.effect.PowerMarkSystem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** At half health the boss sets up, guarded and healing, then enters its second phase. */
class PhaseTwoTest {
    private static ServerPlayer sturdyPlayer(TestWorld w) {
        ServerPlayer player = w.player(12, 0, 0);
        player.m_21051_(Attributes.f_22276_).m_22100_(1.0E5D);
        player.m_21153_(1.0E5F);
        return player;
    }

    @Test
    void halfHealthSetsUpGuardedHealsThenFightsInPhaseTwo() {
        TestWorld w = new TestWorld();
        ServerPlayer player = sturdyPlayer(w);
        StormBoss boss = w.boss(0, 0, 0, false, false);
        boss.m_6710_(player);
        boss.m_21153_(boss.m_21233_() / 2.0F);
        w.tick(1);
        assertTrue(boss.isSettingUpSecond());
        assertFalse(boss.m_6469_(boss.m_269291_().m_269075_(player), 10.0F));
        assertEquals(160.0F, boss.m_21223_());
        // 1/64 of max health (5) every 5 ticks: 32 heals bring it back to 320.
        int ticks = 1;
        while (boss.isSettingUpSecond() && ticks < 300) {
            w.tick(1);
            ticks++;
        }
        assertEquals(160, ticks);
        assertTrue(boss.isSecondPhase());
        assertEquals(320.0F, boss.m_21223_());
        for (int t = 0; t < 100 && w.all(ShockDamned.class).isEmpty(); t++) {
            w.tick(1);
        }
        assertTrue(w.all(ShockDamned.class).stream().allMatch(d -> d.getTrueOwner() == boss));
        assertFalse(w.all(ShockDamned.class).isEmpty());
        // Bolts fall from the open sky above the boss.
        assertTrue(w.all(WindSoulBolt.class).stream().anyMatch(b -> b.m_20186_() > boss.m_20186_() + 32.0D));
    }

    @Test
    void powerEvolutionSetupFromAHitClearsMarksHealsAndSwitches() {
        TestWorld w = new TestWorld();
        ServerPlayer player = sturdyPlayer(w);
        StormBoss boss = w.boss(0, 0, 0, true, true);
        boss.m_6710_(player);
        w.tick(1);
        PowerMarkSystem.applyMark(boss, PowerMarkSystem.MarkType.STORM_MARK, 200, player);
        assertTrue(PowerMarkSystem.hasMark(boss, PowerMarkSystem.MarkType.STORM_MARK));
        boss.antiRegen = 100;
        boss.getDefense().writeAuthorizedHealth(boss, 360.0F);
        // The hit is held at half of 697, which starts the setup.
        assertTrue(boss.m_6469_(boss.m_269291_().m_269075_(player), 20.0F));
        assertEquals(348.5F, boss.m_21223_(), 1.0E-3F);
        assertTrue(boss.isSettingUpSecond());
        assertFalse(PowerMarkSystem.hasMark(boss, PowerMarkSystem.MarkType.STORM_MARK));
        assertEquals(0, boss.antiRegen);
        w.tick(20);
        assertFalse(boss.m_6469_(boss.m_269291_().m_269075_(player), 20.0F));
        assertTrue(boss.m_21223_() > 348.5F + 30.0F);
        // After 100 setup ticks it is full and in phase two, whatever the heals reached.
        w.tick(80);
        assertTrue(boss.isSecondPhase() && !boss.isSettingUpSecond());
        assertEquals(697.0F, boss.m_21223_());
        // Phase two caps a hit at 15, then takes 0.38 of it.
        w.tick(20);
        float before = boss.m_21223_();
        assertTrue(boss.m_6469_(boss.m_269291_().m_269425_(), 100.0F));
        assertEquals(15.0F * 0.38F, before - boss.m_21223_(), 1.0E-3F);
    }
}
