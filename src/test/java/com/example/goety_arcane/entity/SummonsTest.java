package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.Polarice3.Goety.common.entities.util.SummonCircle;
import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.item.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The boss's summons at work, each through its own goals and ticks. */
class SummonsTest {
    private final TestWorld world = new TestWorld();

    /** A boss with the power spawned as the ritual does, kept out of the level so its own AI stays out of the way. */
    private StormBoss boss(boolean rightWeather, boolean boosted) {
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        boss.setThePower(true);
        boss.m_6518_(world.level, world.level.m_6436_(boss.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        boss.setRightWeather(rightWeather);
        boss.setForcedDimensionBoost(boosted);
        return boss;
    }

    private <T extends Entity> T add(T entity, double x, double z) {
        entity.m_6034_(x, 0, z);
        world.level.m_7967_(entity);
        return entity;
    }

    private <T extends Owned> T owned(T summon, LivingEntity owner, double x, double z) {
        summon.setTrueOwner(owner);
        return add(summon, x, z);
    }

    private ShockDamned ally(LivingEntity owner, double x, double z) {
        return owned(new ShockDamned(ModEntities.SHOCK_DAMNED.get(), world.level), owner, x, z);
    }

    private AbyssSentinel sentinel(double z, LivingEntity target) {
        AbyssSentinel sentinel = add(new AbyssSentinel(ModEntities.ABYSS_SENTINEL.get(), world.level), 0, z);
        sentinel.m_6710_(target);
        return sentinel;
    }

    @Test
    void sentinelJetAimsTenTicksThenDrenchesEveryTick() {
        ServerPlayer near = world.player(5, 0, 0);
        ServerPlayer beyondSix = world.player(10, 0, 40);
        ServerPlayer evolvedTarget = world.player(10, 0, 80);
        sentinel(0, near);
        sentinel(40, beyondSix);
        sentinel(80, evolvedTarget).setTrueOwner(boss(true, false));
        world.tick(9);
        assertEquals(20.0F, near.m_21223_());
        assertEquals(20.0F, evolvedTarget.m_21223_());
        world.tick(1);
        assertEquals(16.0F, near.m_21223_());
        // An evolved boss's sentinel reaches 16 blocks and adds, every tenth tick, a penetrating 4 and a storm mark.
        assertEquals(20.0F - 6.0F - 4.0F, evolvedTarget.m_21223_());
        assertTrue(PowerMarkSystem.hasStrongAntiHeal(evolvedTarget));
        world.tick(1);
        assertEquals(12.0F, near.m_21223_());
        // A plain sentinel starts only within 6 blocks.
        assertEquals(20.0F, beyondSix.m_21223_());
    }

    @Test
    void aegisTotemHoversCirclesSummonsServantsAndHardensForAnEvolvedBoss() {
        StormBoss boss = boss(true, false);
        AegisTotem totem = new AegisTotem(ModEntities.AEGIS_TOTEM.get(), world.level);
        totem.setColor(AegisTotem.COLOR_GREEN);
        owned(totem, boss, 4, 0).m_6034_(4, 3, 0);
        AegisTotem far = owned(new AegisTotem(ModEntities.AEGIS_TOTEM.get(), world.level), boss, 30, 0);
        world.tick(1);
        // 0.5 above the stone top at y = 0, one 0.09 step along the circle; from beyond 16 blocks a step straight in.
        assertEquals(0.5, totem.m_20186_(), 1.0E-6);
        assertEquals(4.0, totem.m_20185_(), 1.0E-6);
        assertEquals(0.09, totem.m_20189_(), 1.0E-6);
        assertEquals(29.91, far.m_20185_(), 1.0E-6);
        far.m_146870_();
        world.tick(70);
        double radius = Math.hypot(totem.m_20185_(), totem.m_20189_());
        assertTrue(radius > 3.9 && radius < 4.3, "radius " + radius);
        assertTrue(Math.atan2(totem.m_20189_(), totem.m_20185_()) > 1.4);

        // With the power, two servants a round (45% every 90 ticks here), geared and enhanced.
        totem.m_217043_().m_188584_(1L);
        List<Owned> servants = List.of();
        for (int i = 0; i < 4000 && servants.isEmpty(); i++) {
            world.tick(1);
            servants = world.all(Owned.class).stream().filter(s -> !(s instanceof AegisTotem) && s.getTrueOwner() == boss).toList();
        }
        assertEquals(2, servants.size());
        for (Owned servant : servants) {
            assertTrue(servant.m_6844_(EquipmentSlot.LEGS).m_150930_(ModItems.POWER_LEGGINGS.get()));
            assertTrue(servant.m_6844_(EquipmentSlot.OFFHAND).m_150930_(ModItems.POWER_DAGGER.get()));
            assertTrue(PowerUtil.hasPower(servant));
        }

        // Hits are capped at 12 (8 once fully empowered), each accepted hit shuts a window, the boss's own and lightning never land.
        float health = totem.m_21223_();
        DamageSource blow = world.level.m_269111_().m_269075_(world.player(0, 0, 60));
        assertTrue(totem.m_6469_(blow, 50.0F));
        assertEquals(health - 12.0F, totem.m_21223_());
        assertFalse(totem.m_6469_(blow, 50.0F));
        world.tick(10);
        assertFalse(totem.m_6469_(world.level.m_269111_().m_269333_(boss), 50.0F));
        assertFalse(totem.m_6469_(world.level.m_269111_().m_269548_(), 50.0F));
        boss.setForcedDimensionBoost(true);
        assertTrue(totem.m_6469_(blow, 50.0F));
        assertEquals(health - 20.0F, totem.m_21223_());
        assertTrue(totem.m_6469_(world.level.m_269111_().m_287287_(), Float.MAX_VALUE));
        assertFalse(totem.m_6084_());
    }

    @Test
    void aegisTotemColoursHealStrikeAndCastForTheirOwner() {
        // An owner in another level keeps the totems in place: no orbit, but heals and allies still count.
        ServerLevel nether = world.server.m_129880_(Level.f_46429_);
        ServerPlayer owner = new ServerPlayer(nether, "owner");
        nether.m_7967_(owner);
        owner.m_21153_(10.0F);
        ServerPlayer struck = world.player(23, 0, 0);
        ServerPlayer grasped = world.player(42, 0, 0);
        int[] colours = {AegisTotem.COLOR_GREEN, AegisTotem.COLOR_GOLD, AegisTotem.COLOR_BLUE};
        AegisTotem blue = null;
        for (int i = 0; i < 3; i++) {
            blue = new AegisTotem(ModEntities.AEGIS_TOTEM.get(), world.level);
            blue.setColor(colours[i]);
            owned(blue, owner, 20 * i, 0);
        }
        world.tick(20);
        // Blue: a gulf tentacle at the enemy within 4 blocks, every 20 ticks.
        GulfTentacle tentacle = world.all(GulfTentacle.class).get(0);
        assertSame(blue, tentacle.getTrueOwner());
        assertTrue(tentacle.m_20280_(grasped) < 1.0);
        assertEquals(20.0F, struck.m_21223_());
        world.tick(1);
        // Gold: 20 ticks after locking on, 6% of the enemy's health as soul leech, and a curse.
        assertEquals(20.0F - 1.2F, struck.m_21223_(), 1.0E-4);
        assertTrue(struck.m_21023_(GoetyEffects.CURSED.get()));
        world.tick(18);
        assertEquals(10.0F, owner.m_21223_());
        world.tick(1);
        // Green: 1 health to the owner every 40 ticks.
        assertEquals(11.0F, owner.m_21223_());
    }

    @Test
    void bouncyBlazeOfAFullyEmpoweredBossTurnsEliteAndVolleysShockBubblesPastAllies() {
        StormBoss boss = boss(true, true);
        ServerPlayer target = world.player(0, 0, 10);
        ShockDamned ally = ally(boss, 0, 5);
        BouncyBlaze elite = owned(new BouncyBlaze(ModEntities.BOUNCY_BLAZE.get(), world.level), boss, 0, 0);
        elite.m_6710_(target);
        ServerPlayer plainTarget = world.player(100, 0, 10);
        add(new BouncyBlaze(ModEntities.BOUNCY_BLAZE.get(), world.level), 100, 0).m_6710_(plainTarget);
        world.tick(30);
        assertTrue(world.all(BouncyBubble.class).isEmpty());
        world.tick(1);
        // Charged in 30 ticks, then five shock bubbles of which the last two carry a shock fire.
        assertTrue(elite.isElite());
        List<ShockBubble> bubbles = world.all(ShockBubble.class);
        assertEquals(5, bubbles.size());
        assertEquals(2, bubbles.stream().filter(b -> b.m_20240_(new CompoundTag()).m_128471_("SpawnShockFire")).count());
        world.tick(15);
        // The first flies true through the boss's summon: 2 + 3 range damage + 3 when evolved.
        assertTrue(target.m_21223_() <= 12.0F);
        assertEquals(ally.m_21233_(), ally.m_21223_());
        world.tick(14);
        assertEquals(0, plainBubbles());
        world.tick(1);
        // A plain blaze charges 60 ticks and shoots single bouncy bubbles.
        assertEquals(1, plainBubbles());
    }

    @Test
    void eliteBlazeOfAPowerBossStandsAtHalfAgainItsEnhancedHealth() {
        StormBoss boss = boss(false, false);
        BouncyBlaze blaze = new BouncyBlaze(ModEntities.BOUNCY_BLAZE.get(), world.level);
        blaze.setTrueOwner(boss);
        blaze.setElite(true);
        PowerUtil.enhanceSummon(blaze);
        world.level.m_7967_(new SummonCircle(world.level, blaze.m_20183_(), blaze, true, true, boss));
        world.tick(21);
        assertEquals(60.0F, blaze.m_21233_());
        assertEquals(60.0F, blaze.m_21223_());
    }

    @Test
    void blueTotemRemovedWhileItsSpeedBonusRunsTakesItOffThePowerBoss() {
        StormBoss boss = boss(false, false);
        double speed = boss.m_21133_(Attributes.f_22279_);
        world.player(3, 0, 0);
        AegisTotem blue = new AegisTotem(ModEntities.AEGIS_TOTEM.get(), world.level);
        blue.setColor(AegisTotem.COLOR_BLUE);
        owned(blue, boss, 0, 0);
        world.tick(20);
        assertEquals(speed + 0.1, boss.m_21133_(Attributes.f_22279_), 1.0E-9);
        blue.m_146870_();
        assertEquals(speed, boss.m_21133_(Attributes.f_22279_), 1.0E-9);
    }

    private long plainBubbles() {
        return world.all(BouncyBubble.class).stream().filter(b -> b.getClass() == BouncyBubble.class).count();
    }

    @Test
    void whisperGhastShootsSoulBoltsOrPowerOrbsForAnEvolvedBoss() {
        WhisperGhast[] ghasts = new WhisperGhast[4];
        ServerPlayer[] targets = new ServerPlayer[4];
        StormBoss[] owners = {null, null, boss(true, false), boss(true, true)};
        for (int i = 0; i < 4; i++) {
            targets[i] = world.player(100 * i, 0, 10);
            ghasts[i] = add(new WhisperGhast(ModEntities.WHISPER_GHAST.get(), world.level), 100 * i, 0);
            ghasts[i].setTrueOwner(owners[i]);
            ghasts[i].setWindStaff(i % 2 == 1);
            ghasts[i].m_6710_(targets[i]);
        }
        world.tick(23);
        assertTrue(world.all(SoulBolt.class).isEmpty());
        world.tick(1);
        // Evolved: an orb every 24 ticks; fully empowered with the wind staff, a wind soul bolt along with it.
        assertEquals(2, world.all(PowerElectroOrb.class).size());
        assertSame(ghasts[3], world.all(WindSoulBolt.class).get(0).m_19749_());
        world.tick(15);
        assertEquals(0, shotsOf(ghasts[0], SoulBolt.class) + shotsOf(ghasts[1], WindSoulBolt.class));
        // The orb struck its target: 4 + 2 ghast damage + 2, penetrating.
        assertEquals(12.0F, targets[2].m_21223_());
        world.tick(1);
        assertEquals(1, shotsOf(ghasts[0], SoulBolt.class));
        assertEquals(1, shotsOf(ghasts[1], WindSoulBolt.class));
    }

    private long shotsOf(WhisperGhast ghast, Class<? extends SoulBolt> type) {
        return world.all(SoulBolt.class).stream().filter(b -> b.getClass() == type && b.m_19749_() == ghast).count();
    }

    @Test
    void shockDamnedDashStrikesTheTargetPastTheOwnerAndLeavesItsFire() {
        StormBoss boss = boss(true, false);
        ServerPlayer target = world.player(0, 0, 8);
        PowerShockDamned power = owned(new PowerShockDamned(ModEntities.POWER_SHOCK_DAMNED.get(), world.level), boss, 0, 0);
        power.m_6710_(target);
        ServerPlayer owner = world.player(50, 0, 3);
        ServerPlayer victim = world.player(50, 0, 6);
        ally(owner, 50, 0).m_6710_(victim);
        world.tick(24);
        assertFalse(power.isCharging());
        world.tick(1);
        // An evolved boss's damned dashes on its 25th tick.
        assertTrue(power.isCharging());
        for (int i = 0; i < 20 && power.isCharging(); i++) {
            world.tick(1);
        }
        // A penetrating 8 (at least 5% of health) before its attack damage of 5, a storm mark, a power fire at its feet.
        assertEquals(20.0F - 8.0F - 5.0F, target.m_21223_());
        assertTrue(PowerMarkSystem.hasMark(target, PowerMarkSystem.MarkType.STORM_MARK));
        PowerShockFire fire = world.all(PowerShockFire.class).get(0);
        assertEquals(boss.m_20148_(), fire.m_20240_(new CompoundTag()).m_128342_("Owner"));
        assertTrue(fire.m_20280_(target) < 1.0E-6);

        // A plain damned dashes after 40 ticks, through its owner, for its attack damage, leaving a plain fire.
        for (int i = 0; i < 40 && victim.m_21223_() == 20.0F; i++) {
            world.tick(1);
        }
        assertEquals(20.0F - 5.0F, victim.m_21223_());
        assertEquals(20.0F, owner.m_21223_());
        assertEquals(1, world.all(ShockFire.class).stream().filter(f -> f.getClass() == ShockFire.class).count());
    }
}
