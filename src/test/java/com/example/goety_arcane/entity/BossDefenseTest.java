package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.config.AttributesConfig;
import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.mixin.LivingEntityAccessor;
import com.example.goety_arcane.mixin.MobAccessor;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;

import org.junit.jupiter.api.Test;

/** The boss's hurt filtering, the admin kill, and the power-evolution guards. */
class BossDefenseTest {
    /** Hurts the boss and returns the health it lost, or -1 when the hit was refused. */
    private static float hit(StormBoss boss, DamageSource source, float amount) {
        float before = boss.m_21223_();
        return boss.m_6469_(source, amount) ? before - boss.m_21223_() : -1.0F;
    }

    @Test
    void hurtFilteringOutsidePowerEvolution() {
        TestWorld w = new TestWorld();
        StormBoss boss = w.boss(0, 0, 0, false, false);
        DamageSources sources = boss.m_269291_();
        assertEquals(-1.0F, hit(boss, sources.m_269548_(), 10.0F));
        // The adaptive gauge: 0.88, 0.76, 0.64, then the 0.55 floor, 12 ticks of invulnerability after each hit.
        for (float factor : new float[] {0.88F, 0.76F, 0.64F, 0.55F, 0.55F}) {
            assertEquals(10.0F * factor, hit(boss, sources.m_269425_(), 10.0F), 1.0E-3F);
            w.tick(5);
            assertEquals(-1.0F, hit(boss, sources.m_269425_(), 50.0F));
            w.tick(7);
        }
        // Boosted, 30% (the configured percent) comes off.
        StormBoss boosted = w.boss(100, 0, 0, false, false);
        boosted.setForcedDimensionBoost(true);
        assertEquals(10.0F * 0.88F * 0.7F, hit(boosted, sources.m_269425_(), 10.0F), 1.0E-3F);
    }

    @Test
    void withThePowerTheWindowCapsAndProjectilesAreLockedOut() {
        TestWorld w = new TestWorld();
        StormBoss boss = w.boss(0, 0, 0, true, false);
        DamageSources sources = boss.m_269291_();
        AttributesConfig.ApostleDamageCap.set(60.0D);
        try {
            // 15% of max health (320) per 40-tick window, then the configured cap.
            assertEquals(48.0F, hit(boss, sources.m_269425_(), 100.0F), 1.0E-3F);
            w.tick(12);
            assertEquals(-1.0F, hit(boss, sources.m_269425_(), 100.0F));
            w.tick(30);
            assertEquals(60.0F, hit(boss, sources.m_269425_(), 100.0F), 1.0E-3F);
        } finally {
            AttributesConfig.ApostleDamageCap.set(AttributesConfig.ApostleDamageCap.getDefault());
        }
        StormBoss shot = w.boss(100, 0, 0, true, false);
        Arrow arrow = new Arrow(EntityType.f_20548_, w.level);
        assertTrue(hit(shot, sources.m_269418_(arrow, null), 10.0F) > 0.0F);
        // With its 12 ticks of invulnerability cleared, projectiles are still refused for 10 ticks.
        w.tick(5);
        shot.moddedInvul = 0;
        assertEquals(-1.0F, hit(shot, sources.m_269418_(arrow, null), 30.0F));
        assertTrue(hit(shot, sources.m_269425_(), 30.0F) > 0.0F);
    }

    @Test
    void adminKillGetsThroughPowerEvolution() {
        TestWorld w = new TestWorld();
        ServerPlayer player = w.player(12, 0, 0);
        StormBoss boss = w.boss(0, 0, 0, true, true);
        w.tick(1);
        hit(boss, boss.m_269291_().m_269075_(player), 1.0E6F);
        assertTrue(boss.m_6084_() && boss.m_21223_() > 600.0F);
        // Generic kill damage still kills a boss that has taken hits (its small power bar charged).
        assertTrue(boss.m_6469_(boss.m_269291_().m_287287_(), Float.MAX_VALUE));
        assertTrue(boss.m_21224_());
        w.tick(30);
        assertEquals(Entity.RemovalReason.KILLED, boss.m_146911_());
    }

    @Test
    void healthWritesAreFilteredInPowerEvolution() {
        TestWorld w = new TestWorld();
        StormBoss boss = w.boss(0, 0, 0, true, true);
        w.tick(1);
        // An outside write through the synched data: at most 28 comes off (the direct-health cap).
        boss.m_20088_().m_135381_(LivingEntityAccessor.getDataHealthId(), 1.0F);
        assertEquals(669.0F, boss.readVanillaHealthRaw());
        // A setHealth within the 6-tick cool-down is refused; after it, another 28 at most.
        boss.m_21153_(1.0F);
        assertEquals(669.0F, boss.m_21223_());
        w.tick(7);
        boss.m_21153_(1.0F);
        assertEquals(641.0F, boss.m_21223_());
        boss.m_21153_(697.0F);
        assertEquals(697.0F, boss.m_21223_());
        // In phase one no write takes it below half of 697, and reaching that starts the setup.
        StormBoss hurt = w.boss(100, 0, 0, true, true);
        w.tick(1);
        hurt.getDefense().writeAuthorizedHealth(hurt, 360.0F);
        hurt.m_21153_(1.0F);
        assertEquals(348.5F, hurt.m_21223_());
        assertTrue(hurt.isSettingUpSecond());
    }

    @Test
    void noAiRemovalPositionAndMaxHealthGuardsInPowerEvolution() {
        TestWorld w = new TestWorld();
        ServerPlayer player = w.player(12, 0, 0);
        StormBoss boss = w.boss(0, 0, 0, true, true);
        w.tick(1);
        boss.m_21557_(true);
        boss.m_20088_().m_135381_(MobAccessor.getDataMobFlagsId(), (byte) 5);
        assertFalse(boss.m_21525_());
        assertTrue(boss.m_5912_());

        boss.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier(UUID.randomUUID(), "drain", -500.0D,
                AttributeModifier.Operation.ADDITION));
        assertEquals(697.0F, boss.m_21233_());
        // A harmful effect taken before the weather turned is cleared with its slowing modifier.
        double speed = boss.m_21133_(Attributes.f_22279_);
        boss.setRightWeather(false);
        boss.m_147215_(new MobEffectInstance(MobEffects.f_19597_, 200, 0), null);
        boss.setRightWeather(true);
        boss.getDefense().tick(boss);
        assertFalse(boss.m_21023_(MobEffects.f_19597_));
        assertEquals(speed, boss.m_21133_(Attributes.f_22279_), 1.0E-9);

        double x = boss.m_20185_();
        boss.m_6034_(x + 200.0D, 0.0D, 0.0D);
        assertEquals(x, boss.m_20185_());
        boss.m_6034_(x + 10.0D, 0.0D, 0.0D);
        assertEquals(x + 10.0D, boss.m_20185_());
        boss.getDefense().setTeleportAuthorized(true);
        boss.m_6034_(x + 200.0D, 0.0D, 0.0D);
        boss.getDefense().setTeleportAuthorized(false);
        assertEquals(x + 200.0D, boss.m_20185_());

        boss.m_142467_(Entity.RemovalReason.KILLED);
        assertFalse(boss.m_213877_());
        boss.m_6469_(boss.m_269291_().m_269075_(player), 5.0F);
        boss.m_146870_();
        assertFalse(boss.m_213877_());
        w.tick(10);
        boss.m_146870_();
        assertEquals(Entity.RemovalReason.DISCARDED, boss.m_146911_());

        StormBoss unloaded = w.boss(100, 0, 0, true, true);
        w.tick(1);
        unloaded.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertEquals(Entity.RemovalReason.UNLOADED_TO_CHUNK, unloaded.m_146911_());
    }
}
