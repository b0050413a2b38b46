/*
 * Tests each of the boss's projectiles and ground effects on its own, in a TestWorld that every
 * test sets up afresh. The boss helper gives a StormBoss the power but never adds it to the level,
 * so only the entity under test acts; its rightWeather flag picks between the plain behaviour and
 * the evolved one. Entities are placed with add, allies are ShockDamned owned by the shooter, and
 * assertUnhurt shows that owners and allies were spared. Players start at 20 health, so each
 * health assertion reads as damage dealt.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.effect.PowerMarkSystem.MarkType;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The boss's projectiles, fires, mines, traps, bolts and anchors at work. */
class ProjectilesTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own world and no
     * entities carry over.
     */
    private final TestWorld world = new TestWorld();

    /** A boss with the power spawned as the ritual does, kept out of the level so its own AI stays out of the way. */
    private StormBoss boss(boolean rightWeather, double x) {
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        // The position is set before the spawn call, so spawn setup runs at the given x.
        boss.m_6034_(x, 0, 0);
        boss.setThePower(true);
        boss.m_6518_(world.level, world.level.m_6436_(boss.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        boss.setRightWeather(rightWeather);
        return boss;
    }

    /**
     * Positions the entity, adds it to the level and returns it with its own type, so callers can
     * keep using it directly.
     */
    private <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        world.level.m_7967_(entity);
        return entity;
    }

    private ShockDamned ally(LivingEntity owner, double x, double z) {
        ShockDamned damned = new ShockDamned(ModEntities.SHOCK_DAMNED.get(), world.level);
        damned.setTrueOwner(owner);
        return add(damned, x, 0, z);
    }

    /**
     * Health must equal the entity's maximum exactly; the entity's text names which one failed.
     */
    private static void assertUnhurt(LivingEntity... entities) {
        for (LivingEntity entity : entities) {
            assertEquals(entity.m_21233_(), entity.m_21223_(), entity.toString());
        }
    }

    @Test
    void shockFireShocksNonAlliesInItsAreaEveryTenTicksForAHundred() {
        ServerPlayer owner = world.player(0, 0, 0);
        ServerPlayer victim = world.player(0.2, 0, 0);
        // Knockback-proof, so each shock's knockback leaves it standing in the fire.
        victim.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        ShockDamned ally = ally(owner, -0.2, 0);
        // The fire sits at the origin, with the victim 0.2 along +x and the ally 0.2 along -x,
        // both inside its area.
        ShockFire fire = add(new ShockFire(world.level, Vec3.f_82478_, owner), 0, 0, 0);
        // Shocks land on ticks 10, 20 … 90: at tick 10 health falls 20 to 18, and by tick 99 nine
        // shocks of 2 have left 2.
        world.tick(9);
        assertEquals(20.0F, victim.m_21223_());
        world.tick(1);
        assertEquals(18.0F, victim.m_21223_());
        world.tick(89);
        assertEquals(2.0F, victim.m_21223_());
        assertFalse(fire.m_213877_());
        // The hundredth tick ends the fire.
        world.tick(1);
        assertTrue(fire.m_213877_());
        assertUnhurt(owner, ally);
    }

    @Test
    void powerShockFireOfAnEvolvedBossTurnsARolledHitIntoAPenetratingStrikeAndStormMark() {
        StormBoss boss = boss(true, 0);
        ServerPlayer rolled = world.player(0, 0, 0);
        ServerPlayer plain = world.player(20, 0, 0);
        add(new PowerShockFire(world.level, Vec3.f_82478_, boss), 0, 0, 0);
        // The second fire stands 20 blocks away, under the plain player, so each player is hit
        // only by its own fire.
        add(new PowerShockFire(world.level, Vec3.f_82478_, boss), 20, 0, 0);
        // The level's rolls are now 0.098 (below the 20% chance) and then 0.73.
        world.level.f_46441_.m_188584_(4096L);
        world.tick(10);
        // Both players lose the same 2, so the roll decides only the strong storm mark, not the
        // damage.
        assertEquals(18.0F, rolled.m_21223_());
        assertTrue(PowerMarkSystem.hasStrongAntiHeal(rolled));
        assertEquals(18.0F, plain.m_21223_());
        assertFalse(PowerMarkSystem.hasMark(plain, MarkType.STORM_MARK));
    }

    @Test
    void powerBioMineWaitsTwentyTicksThenStrikesOneNonAllyEveryTen() {
        ServerPlayer owner = world.player(1, 0, 0);
        ServerPlayer a = world.player(-1, 0, 0);
        ServerPlayer b = world.player(0, 0, -1);
        ShockDamned ally = ally(owner, 0, 1);
        // The plain mine sits at the origin with its owner, two players and an ally each one block
        // away; the evolved mine is 40 blocks off, next to the marked player.
        PowerBioMine mine = new PowerBioMine(ModEntities.POWER_BIO_MINE.get(), world.level);
        mine.setOwner(owner);
        add(mine, 0, 0, 0);
        ServerPlayer marked = world.player(40, 0, 0);
        PowerBioMine evolved = new PowerBioMine(ModEntities.POWER_BIO_MINE.get(), world.level);
        evolved.setOwner(boss(true, 0));
        add(evolved, 41, 0, 0);
        // The first 19 ticks do nothing, because the mines first strike on tick 20.
        world.tick(19);
        assertUnhurt(a, b, marked);
        world.tick(1);
        // (4 configured × 1 + 0 extra) × 2 = 8, to one target only.
        assertEquals(32.0F, a.m_21223_() + b.m_21223_());
        // The evolved mine's strike also costs 8 (20 to 12) and adds the strong anti-heal.
        assertEquals(12.0F, marked.m_21223_());
        assertTrue(PowerMarkSystem.hasStrongAntiHeal(marked));
        // The next strike comes on tick 30, not 29, and takes another 8 from the pair (32 to 24).
        world.tick(9);
        assertEquals(32.0F, a.m_21223_() + b.m_21223_());
        world.tick(1);
        assertEquals(24.0F, a.m_21223_() + b.m_21223_());
        assertUnhurt(owner, ally);
        // Reloaded, its tick count starts again at zero but the time since its last strike is kept.
        PowerBioMine reloaded = new PowerBioMine(ModEntities.POWER_BIO_MINE.get(), world.level);
        reloaded.m_20258_(mine.m_20240_(new CompoundTag()));
        // The original is removed before the copy is added, so only the reloaded mine can strike
        // in the next 20 ticks.
        mine.m_146870_();
        world.level.m_7967_(reloaded);
        world.tick(20);
        // The sum falls below 24 within the 20 ticks.
        assertTrue(a.m_21223_() + b.m_21223_() < 24.0F);
    }

    @Test
    void lightningTrapOfAnEvolvedBossCreepsToTheTargetAndEndsInItsBolt() {
        StormBoss boss = boss(true, -10);
        ServerPlayer target = world.player(4, 0, 0);
        // This target is where the evolved trap creeps, starting 4 blocks away.
        boss.m_6710_(target);
        ShockDamned ally = ally(boss, 4, 1);
        PowerLightningTrap trap = new PowerLightningTrap(world.level, 0, 0, 0);
        trap.setOwner(boss);
        trap.setDuration(30);
        add(trap, 0, 0, 0);
        PowerLightningTrap plain = new PowerLightningTrap(world.level, 50, 0, 0);
        // The plain trap belongs to a player, not a boss, so it keeps its 30-tick duration and
        // never moves.
        plain.setOwner(world.player(50, 0, 4));
        plain.setDuration(30);
        world.level.m_7967_(plain);
        world.tick(14);
        // Halved to 15 on its first tick and crept 0.35 a tick up to the boss's tactical target.
        assertEquals(15, trap.getDuration());
        // Fourteen steps of 0.35 would cover 4.9, more than the 4 blocks to the target, so the
        // trap has arrived; 3.7 leaves room for how it stops.
        assertTrue(trap.m_20185_() > 3.7, "x " + trap.m_20185_());
        assertEquals(30, plain.getDuration());
        assertEquals(50.0, plain.m_20185_());
        // With the duration halved to 15, the fifteenth tick ends the trap and leaves one bolt.
        world.tick(1);
        assertTrue(trap.m_213877_());
        assertEquals(1, world.all(PowerLightningBolt.class).size());
        // The bolt's damage lands one tick after it appears.
        world.tick(1);
        // The bolt's penetrating 5 × the spell multiplier, credited to the boss; its summon is spared.
        assertEquals(15.0F, target.m_21223_());
        assertSame(boss, target.m_21188_());
        assertUnhurt(ally);
        assertFalse(plain.m_213877_());
    }

    /**
     * Every arrow is shot with the arguments 0, 0, 1 and 2.0, with 0.0 last; each target stands on
     * +z of its shooter.
     */
    private <T extends AbstractArrow> T shoot(T arrow) {
        arrow.m_6686_(0, 0, 1, 2.0F, 0.0F);
        world.level.m_7967_(arrow);
        return arrow;
    }

    @Test
    void stormArrowsHitWithTheirMarksLifestealAndFinisher() {
        // A boss out of power evolution, at half health: 4 back, +0.5 a power level, +2 for an awakened long charge.
        StormBoss boss = boss(false, 0);
        // With the boss at 100 health, the lifesteal can be read off: 100 + 4 + 0.5 × 2 + 2 = 107.
        boss.m_21153_(100.0F);
        ServerPlayer target = world.player(0, 0, 4);
        PowerStormArrow power = new PowerStormArrow(world.level, boss);
        power.powerLevel = 2;
        power.awakened = true;
        power.longCharge = true;
        shoot(power);
        // An evolved boss's bolt passes its summons and brings a strong storm mark.
        StormBoss evolved = boss(true, 50);
        ServerPlayer marked = world.player(50, 0, 6);
        // The ally stands between the evolved boss and its target, 3 blocks along +z, so the bolt
        // must pass it.
        ShockDamned ally = ally(evolved, 50, 3);
        shoot(new PowerStormArrow(world.level, evolved));
        // A plain storm arrow with every bolt flag lit, a stun and the awakened finisher.
        ServerPlayer archer = world.player(100, 0, 0);
        ServerPlayer flagged = world.player(100, 0, 4);
        StormArrow arrow = new StormArrow(world.level, archer);
        Arrays.fill(arrow.boltFlags, true);
        // A nonzero duration is what brings the stun checked below.
        arrow.durationTicks = 2;
        arrow.awakened = true;
        arrow.longCharge = true;
        shoot(arrow);
        // Four ticks let every arrow reach its target, 4 to 6 blocks ahead.
        world.tick(4);

        assertEquals(107.0F, boss.m_21223_());
        assertTrue(PowerMarkSystem.hasMark(target, MarkType.DAGGER_MARK));
        List<PowerShockFire> fires = world.all(PowerShockFire.class);
        assertEquals(1, fires.size());
        // The spawned fire's saved tag shows it belongs to the boss and carries the +2 from the
        // awakened long charge.
        CompoundTag fire = fires.get(0).m_20240_(new CompoundTag());
        assertEquals(boss.m_20148_(), fire.m_128342_("Owner"));
        assertEquals(2.0F, fire.m_128457_("ExtraDamage"));

        assertTrue(marked.m_21223_() < 20.0F);
        assertTrue(PowerMarkSystem.hasStrongAntiHeal(marked));
        assertUnhurt(ally);

        assertTrue(PowerMarkSystem.hasMark(flagged, MarkType.DAGGER_MARK));
        assertTrue(PowerMarkSystem.hasMark(flagged, MarkType.STORM_MARK));
        assertTrue(flagged.m_21023_(GoetyEffects.STUNNED.get()));
        // One bolt lands exactly where the flagged player stands.
        assertTrue(world.all(PowerLightningBolt.class).stream().anyMatch(b -> b.m_20275_(100, 0, 4) < 1.0E-6));
        // The filter compares exact classes, so power shock fires are left out of this count.
        assertEquals(1, world.all(ShockFire.class).stream().filter(f -> f.getClass() == ShockFire.class).count());
    }

    @Test
    void shockCycloneShocksUpToThreeNonAlliesEveryFourTicks() {
        ServerPlayer owner = world.player(0, 0, 0);
        ShockDamned ally = ally(owner, 1, 0);
        ServerPlayer[] near = new ServerPlayer[5];
        for (int i = 0; i < 5; i++) {
            near[i] = world.player(2, 0, i - 2);
        }
        ShockCyclone cyclone = new ShockCyclone(world.level, 0, 0, 0, 0, 0, 0);
        cyclone.setOwner(owner);
        world.level.m_7967_(cyclone);
        // An evolved boss's cyclone steers toward its target and strikes through: 8 penetrating and a storm mark.
        ServerPlayer steeredTo = world.player(50, 0, 10);
        ServerPlayer struck = world.player(51, 0, 1);
        // Starts moving along +x while its target stands 10 blocks along +z.
        ShockCyclone steered = new ShockCyclone(world.level, 50, 0, 0, 1, 0, 0);
        steered.setOwner(boss(true, 0));
        steered.setTarget(steeredTo);
        world.level.m_7967_(steered);
        world.tick(1);
        // After one tick the first field has dropped to about 0.75 and the third has turned
        // positive, which is the steering toward the target.
        assertEquals(0.75, steered.f_36813_, 0.01);
        assertTrue(steered.f_36815_ > 0.04);
        // Nothing is hurt before the fourth tick.
        world.tick(2);
        assertUnhurt(near);
        world.tick(1);
        // Three are shocked: 6 set off health, or hellfire 3 then shock 3.
        long hurt = Arrays.stream(near).filter(p -> p.m_21223_() < 20.0F).count();
        assertEquals(3, hurt);
        for (ServerPlayer p : near) {
            // Each player is either untouched or down exactly 6.
            assertTrue(p.m_21223_() == 20.0F || p.m_21223_() == 14.0F, "health " + p.m_21223_());
        }
        assertUnhurt(owner, ally);
        assertEquals(12.0F, struck.m_21223_());
        assertTrue(PowerMarkSystem.hasMark(struck, MarkType.STORM_MARK));
    }

    @Test
    void shockBlastAndWindSoulBoltsHitAsTheyShould() {
        ServerPlayer owner = world.player(0, 0, 0);
        ServerPlayer hit = world.player(0, 0, 4);
        ServerPlayer beside = world.player(1, 0, 4);
        ServerPlayer behind = world.player(0, 0, 8);
        ShockDamned ally = ally(owner, -1, 4);
        // The blast is launched along +z from just in front of the owner, toward hit, which stands
        // 4 blocks out.
        add(new ShockBlast(owner, 0, 0, 1, world.level), 0, 1, 1);
        // Ownerless wind soul bolts: one falls from the sky and only lifts, one flies on and pushes along.
        ServerPlayer under = world.player(50, 0, 0);
        ServerPlayer ahead = world.player(70, 0, 0);
        world.level.m_7967_(new WindSoulBolt(50, 4, 0, 0, -1, 0, world.level));
        world.level.m_7967_(new WindSoulBolt(66, 1, 0, 1, 0, 0, world.level));
        // After ten ticks both bolts have struck; the blast needs ten more.
        world.tick(10);
        // Both bolts have just hit: the one from the sky lifted, the other pushed along.
        assertEquals(15.0F, under.m_21223_());
        assertTrue(under.m_20186_() > 0.0D);
        assertEquals(50.0D, under.m_20185_());
        assertEquals(15.0F, ahead.m_21223_());
        // The push leaves the x velocity at exactly 1, with an upward part as well.
        assertEquals(1.0, ahead.m_20184_().f_82479_, 1.0E-6);
        assertTrue(ahead.m_20184_().f_82480_ > 0.0D);
        world.tick(10);
        // The blast bursts on the first it meets: 5 shock to every non-ally within 1.5 blocks.
        assertEquals(15.0F, hit.m_21223_());
        assertEquals(15.0F, beside.m_21223_());
        // Behind stands 8 blocks out, beyond the 1.5-block burst around hit.
        assertUnhurt(behind, owner, ally);
    }

    @Test
    void focusAnchorProxyIsPlacedAimedRenewedAndGoneAfterSixtyTicks() {
        ServerPlayer host = world.player(0, 0, 0);
        ServerPlayer other = world.player(0, 0, 3);
        FocusAnchorProxy proxy = new FocusAnchorProxy(ModEntities.FOCUS_ANCHOR_PROXY.get(), world.level);
        proxy.setHost(host);
        // Placed 5 above the host, with other as its target.
        proxy.placeAt(world.level, new Vec3(0, 5, 0), other);
        assertSame(other, proxy.m_5448_());
        proxy.aimAt(host, 7.0);
        // The angles fit the second argument being added to the target's height: 0 + 7 is 2 above
        // the proxy with no offset, straight up at -90; 0 + 5 is level with it 3 blocks along +z,
        // giving 0 and 0; (-4, 1) is 4 down over 4 across, giving yaw 90 and pitch 45.
        assertEquals(-90.0F, proxy.m_146909_());
        proxy.aimAt(other, 5.0);
        assertEquals(0.0F, proxy.m_146908_(), 1.0E-4F);
        assertEquals(0.0F, proxy.m_146909_(), 1.0E-4F);
        proxy.aimAt(world.player(-4, 0, 0), 1.0);
        assertEquals(90.0F, proxy.m_146908_(), 1.0E-4F);
        assertEquals(45.0F, proxy.m_146909_(), 1.0E-4F);
        // The proxy rejects the hit and takes no damage.
        assertFalse(proxy.m_6469_(world.level.m_269111_().m_269075_(other), 5.0F));
        assertUnhurt(proxy);
        assertTrue(MobUtil.areAllies(proxy, host));
        assertFalse(MobUtil.areAllies(proxy, other));
        world.tick(30);
        // Placing it again after 30 ticks moves the same proxy to y 2 and restarts its life: it is
        // gone 60 ticks later, 90 after the first placing.
        proxy.placeAt(world.level, new Vec3(0, 2, 0), null);
        assertEquals(1, world.all(FocusAnchorProxy.class).size());
        assertEquals(2.0, proxy.m_20186_());
        world.tick(59);
        assertFalse(proxy.m_213877_());
        world.tick(1);
        assertTrue(proxy.m_213877_());
    }
}
