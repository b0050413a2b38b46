/*
 * Exercises the mod's storm and wind power spells end to end in a TestWorld: a caster at the
 * origin facing +z casts at a player 8 blocks away, and each test ticks the world and checks
 * damage, marks, spawned entities and who is credited. Every cast goes through the cast helpers,
 * which take the spell's stats from WandUtil.getStats for the caster, and the damage arithmetic in
 * the comments works out with potency 0 and a multiplier of 1. turnTo and the yaw resets re-aim
 * the caster between casts, since several spells act along the facing. Allies are ShockDamned
 * owned by the caster, used to show which spells spare the caster's side.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.effect.PowerMarkSystem.MarkType;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.PowerElectroOrb;
import com.example.goety_arcane.entity.PowerLightningBolt;
import com.example.goety_arcane.entity.PowerLightningTrap;
import com.example.goety_arcane.entity.PowerMonsoonCloud;
import com.example.goety_arcane.entity.PowerSurgingOrb;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.ShockCyclone;
import com.example.goety_arcane.entity.ShockDamned;
import com.example.goety_arcane.magic.spells.PowerWindHornSpell;
import com.example.goety_arcane.magic.spells.ShockCycloneSpell;
import com.example.goety_arcane.magic.spells.storm.PowerDischargeSpell;
import com.example.goety_arcane.magic.spells.storm.PowerElectroOrbSpell;
import com.example.goety_arcane.magic.spells.storm.PowerLightningSpell;
import com.example.goety_arcane.magic.spells.storm.PowerMonsoonSpell;
import com.example.goety_arcane.magic.spells.storm.PowerSpriteSpell;
import com.example.goety_arcane.magic.spells.storm.PowerSurgingSpell;
import com.example.goety_arcane.magic.spells.storm.PowerThunderboltSpell;
import com.example.goety_arcane.magic.spells.storm.PowerThunderstormSpell;
import com.example.goety_arcane.magic.spells.wind.PowerCycloneSpell;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The power spells cast by a caster at its target, and what each brings out. */
class PowerSpellsTest {
    /**
     * JUnit's default lifecycle makes a new instance for each test method, so every test gets a
     * fresh world, caster and target.
     */
    private final TestWorld world = new TestWorld();
    /** Looks along +z (yaw 0) at the target 8 blocks away. */
    private final ServerPlayer caster = world.player(0, 0, 0);
    /**
     * Starts at 20 health, as the untouched-target checks below show; the damage comments are
     * traced from that figure.
     */
    private final ServerPlayer target = world.player(0, 0, 8);

    /**
     * Stats are recomputed from the caster on each call, so any change made to the caster before a
     * cast is picked up.
     */
    private void cast(ISpell spell, ItemStack staff) {
        spell.SpellResult(world.level, caster, staff, WandUtil.getStats(caster, spell));
    }

    private void cast(ISpell spell) {
        this.cast(spell, ItemStack.f_41583_);
    }

    /** Turns the caster to a yaw and puts a fresh target 8 blocks along it. */
    private ServerPlayer turnTo(float yaw, double x, double z) {
        caster.m_146922_(yaw);
        caster.f_20885_ = yaw;
        return world.player(x, 0, z);
    }

    /**
     * Owned by the caster, so spells that skip the caster's allies must leave it untouched; it is
     * added to the level before it is returned so that queries through all find it.
     */
    private ShockDamned ally(double x, double z) {
        ShockDamned ally = new ShockDamned(ModEntities.SHOCK_DAMNED.get(), world.level);
        ally.setTrueOwner(caster);
        ally.m_6034_(x, 0, z);
        world.level.m_7967_(ally);
        return ally;
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return world.all(type);
    }

    @Test
    void surgingAndElectroOrbsFlyToTheTargetAndStrike() {
        // One orb per cast, with the caster as its owner.
        cast(new PowerSurgingSpell());
        PowerSurgingOrb orb = all(PowerSurgingOrb.class).get(0);
        assertEquals(1, all(PowerSurgingOrb.class).size());
        assertSame(caster, orb.m_19749_());
        // Twelve ticks cover the 8-block flight and the hit, after which the orb is gone.
        world.tick(12);
        // A penetrating 4 + potency (0 + 10) from the caster.
        assertEquals(6.0F, target.m_21223_());
        // From 20, the 4 + 0 + 10 = 14 leaves the 6 checked above, and the hurt is credited to the
        // caster.
        assertSame(caster, target.m_21188_());
        assertTrue(orb.m_213877_());

        // Yaw -90 faces +x, so a fresh target is placed at (8, 0, 0) and the electro orb must
        // follow the new facing rather than the original target.
        ServerPlayer east = turnTo(-90.0F, 8, 0);
        cast(new PowerElectroOrbSpell());
        assertEquals(1, all(PowerElectroOrb.class).size());
        // The electro orb needs 15 ticks to arrive; it deals the same 14 and leaves no electro orb
        // behind.
        world.tick(15);
        assertEquals(6.0F, east.m_21223_());
        assertTrue(all(PowerElectroOrb.class).isEmpty());
    }

    @Test
    void lightningAndThunderboltStrikeMarkAndRingTheTarget() {
        // Yaw 90 faces -x, so the lightning spell goes west; the caster then turns back to yaw 0
        // so the thunderbolt hits the original target at +z.
        ServerPlayer west = turnTo(90.0F, -8, 0);
        cast(new PowerLightningSpell());
        caster.m_146922_(0.0F);
        caster.f_20885_ = 0.0F;
        cast(new PowerThunderboltSpell());
        // The checks run for each target on its own: a bolt counts only when its squared distance
        // is under 1.0E-6, that is at the target's own position, and a trap counts only when owned
        // by the caster and 4 blocks away in x and z.
        for (ServerPlayer struck : new ServerPlayer[] {west, target}) {
            // 5 × the multiplier + 10 as a power strike, spasms and a storm mark, a bolt on it, six traps 4 blocks around.
            assertEquals(5.0F, struck.m_21223_());
            assertTrue(PowerMarkSystem.hasMark(struck, MarkType.DAGGER_MARK));
            assertTrue(PowerMarkSystem.hasMark(struck, MarkType.STORM_MARK));
            assertEquals(1, all(PowerLightningBolt.class).stream().filter(b -> b.m_20280_(struck) < 1.0E-6).count());
            assertEquals(6, all(PowerLightningTrap.class).stream().filter(t -> t.getOwner() == caster
                    && Math.abs(Math.hypot(t.m_20185_() - struck.m_20185_(), t.m_20189_() - struck.m_20189_()) - 4.0) < 1.0E-6).count());
        }
    }

    @Test
    void thunderboltStrikesARodUnlessTheStaffMatchesThenChains() {
        // The block at (3, 0, 12), 4 blocks past the target and 3 to the side, is struck by the
        // plain cast instead of the target.
        BlockPos rod = new BlockPos(3, 0, 12);
        world.level.m_46597_(rod, Blocks.f_152587_.m_49966_());
        // Stands 2 blocks from the target, so it is the next enemy for the chain.
        ServerPlayer beside = world.player(2, 0, 8);
        cast(new PowerThunderboltSpell());
        // Without a matching staff the target keeps all 20 health, one bolt lands on the block's
        // centre and six traps still appear.
        assertEquals(20.0F, target.m_21223_());
        Vec3 rodCentre = Vec3.m_82539_(rod);
        assertEquals(1, all(PowerLightningBolt.class).stream().filter(b -> b.m_20238_(rodCentre) < 1.0E-6).count());
        assertEquals(6, all(PowerLightningTrap.class).size());

        // A staff of the spell's school strikes the target even by a rod, and lightning leaps on to the next enemy.
        cast(new PowerThunderboltSpell(), new ItemStack(ModItems.STORM_STAFF.get()));
        // Target and neighbour both drop from 20 to 5, and the trap count reaches 12 with six more
        // from this cast.
        assertEquals(5.0F, target.m_21223_());
        assertEquals(5.0F, beside.m_21223_());
        assertEquals(12, all(PowerLightningTrap.class).size());
    }

    @Test
    void thunderstormDeploysTwoTrapsOnEachCastTickFromTheTenth() {
        // useSpell is called directly with a use-tick count to test the threshold without a full
        // cast.
        PowerThunderstormSpell spell = new PowerThunderstormSpell();
        SpellStat stat = WandUtil.getStats(caster, spell);
        // Tick 9 is one short of the threshold, so nothing is deployed.
        spell.useSpell(world.level, caster, ItemStack.f_41583_, 9, stat);
        assertTrue(all(PowerLightningTrap.class).isEmpty());
        // At 10 two traps appear, each owned by the caster, lasting 60 ticks with radius 2.5.
        spell.useSpell(world.level, caster, ItemStack.f_41583_, 10, stat);
        List<PowerLightningTrap> traps = all(PowerLightningTrap.class);
        assertEquals(2, traps.size());
        for (PowerLightningTrap trap : traps) {
            assertSame(caster, trap.getOwner());
            assertEquals(60, trap.getDuration());
            assertEquals(2.5F, trap.radius());
        }
    }

    @Test
    void cycloneSpellsLaunchShockCyclonesAndThePowerOneStormMarksAround() {
        // The ally, the creative player, the player at z = 14 and the caster itself must all
        // escape the storm mark that the target receives.
        ShockDamned ally = ally(3, 3);
        ServerPlayer creative = world.player(-3, 0, 3);
        creative.setGameMode(GameType.CREATIVE);
        // Six blocks past the target, beyond the mark's reach.
        ServerPlayer beyond = world.player(0, 0, 14);
        cast(new ShockCycloneSpell());
        cast(new PowerCycloneSpell());
        // One cyclone from the shock spell plus two from the power spell makes 3, all aimed at the
        // target with size 3.
        List<ShockCyclone> cyclones = all(ShockCyclone.class);
        assertEquals(3, cyclones.size());
        for (ShockCyclone cyclone : cyclones) {
            assertSame(caster, cyclone.getTrueOwner());
            assertSame(target, cyclone.getTarget());
            assertEquals(3.0F, cyclone.getSize());
        }
        // The shock cyclone: 3 + potency, at least 300 ticks; the power pair: potency + 10, at least 400 ticks.
        assertEquals(1, cyclones.stream().filter(c -> c.getDamage() == 3.0F && c.getTotalLife() == 300).count());
        assertEquals(2, cyclones.stream().filter(c -> c.getDamage() == 10.0F && c.getTotalLife() == 400).count());
        assertTrue(PowerMarkSystem.hasMark(target, MarkType.STORM_MARK));
        for (LivingEntity spared : new LivingEntity[] {ally, creative, beyond, caster}) {
            assertFalse(PowerMarkSystem.hasMark(spared, MarkType.STORM_MARK));
        }
    }

    @Test
    void dischargeStrikesAndWindHornMarksTheNonAlliesAround() {
        // At (3, 0, 3), within the 6-block reach of the discharge, while the target 8 blocks away
        // is beyond it.
        ServerPlayer near = world.player(3, 0, 3);
        ShockDamned ally = ally(-3, 3);
        cast(new PowerDischargeSpell());
        // Within 1 + 5 blocks: a power strike of 4 × the multiplier + 10, a push away and spasms.
        assertEquals(6.0F, near.m_21223_());
        // A push away from the caster at the origin shows as positive x and z parts of the checked
        // vector.
        assertTrue(near.m_20184_().f_82479_ > 0.0 && near.m_20184_().f_82481_ > 0.0);
        assertTrue(PowerMarkSystem.hasMark(near, MarkType.DAGGER_MARK));
        // Discharge adds the dagger mark but no storm mark.
        assertFalse(PowerMarkSystem.hasMark(near, MarkType.STORM_MARK));
        // The target out of reach and the caster-owned ally are both left at full health.
        assertEquals(20.0F, target.m_21223_());
        assertEquals(ally.m_21233_(), ally.m_21223_());

        PowerWindHornSpell horn = new PowerWindHornSpell();
        SpellStat stat = WandUtil.getStats(caster, horn);
        // Radius raised to 10 so the horn covers the target at 8 blocks as well as the near
        // player.
        stat.setRadius(10.0);
        horn.SpellResult(world.level, caster, ItemStack.f_41583_, stat);
        // One tick passes before the marks are checked.
        world.tick(1);
        // Level 2 horn marks: 30% less speed.
        assertEquals(0.07, target.m_21133_(Attributes.f_22279_), 1.0E-6);
        // The near player gets the fatigue mark, and the ally gets no slowness mark.
        assertTrue(PowerMarkSystem.hasMark(near, MarkType.HORN_FATIGUE));
        assertFalse(PowerMarkSystem.hasMark(ally, MarkType.HORN_SLOWNESS));
    }

    @Test
    void monsoonCloudFollowsOverTheTargetStrikingEveryTwentyTicks() {
        // Stands 1 block from the target, under the cloud, yet must stay unhurt.
        ShockDamned ally = ally(1, 8);
        cast(new PowerMonsoonSpell());
        PowerMonsoonCloud cloud = all(PowerMonsoonCloud.class).get(0);
        // The cloud spawns 4 blocks above the target's position.
        assertEquals(new Vec3(0, 4, 8), cloud.m_20182_());
        world.tick(1);
        // 2 × the multiplier + potency, penetrating, on its first tick and every 20 after, for (1 + 4) seconds.
        assertEquals(18.0F, target.m_21223_());
        // Nothing lands during ticks 2 to 20; the second strike comes on tick 21, twenty ticks
        // after the first, taking another 2 for 16.
        world.tick(19);
        assertEquals(18.0F, target.m_21223_());
        world.tick(1);
        assertEquals(16.0F, target.m_21223_());
        assertEquals(ally.m_21233_(), ally.m_21223_());
        // (1 + 4) seconds is 100 ticks: the cloud is still there after 99 ticks and gone on the
        // 100th.
        world.tick(78);
        assertFalse(cloud.m_213877_());
        world.tick(1);
        assertTrue(cloud.m_213877_());
    }

    @Test
    void spriteSummonsEnhancedShockDamnedUntilTheCasterOwnsFour() {
        // An unowned ShockDamned nearby shows that only the caster's own summons count toward the
        // limit of four.
        PowerSpriteSpell spell = new PowerSpriteSpell();
        ShockDamned foreign = new ShockDamned(ModEntities.SHOCK_DAMNED.get(), world.level);
        foreign.m_6034_(5, 0, -5);
        world.level.m_7967_(foreign);
        assertTrue(spell.conditionsMet(world.level, caster));
        cast(spell);
        // Summons are filtered by owner, so the unowned one is excluded; each cast adds two.
        List<ShockDamned> summoned = all(ShockDamned.class).stream().filter(d -> d.getTrueOwner() == caster).toList();
        assertEquals(2, summoned.size());
        for (ShockDamned damned : summoned) {
            assertTrue(PowerUtil.hasPower(damned));
            // Enhanced summons have 40 health, take the caster's target and save a LifeTicks of
            // 220 in their tag.
            assertEquals(40.0F, damned.m_21223_());
            assertSame(target, damned.m_5448_());
            assertEquals(220, damned.m_20240_(new CompoundTag()).m_128451_("LifeTicks"));
        }
        // With two owned the condition still holds; after the second cast brings the count to four
        // it fails.
        assertTrue(spell.conditionsMet(world.level, caster));
        cast(spell);
        assertFalse(spell.conditionsMet(world.level, caster));
    }
}
