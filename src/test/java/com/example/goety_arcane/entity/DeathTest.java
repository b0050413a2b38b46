/*
 * Kills StormBoss instances in fresh TestWorlds and checks the drops, when the body is removed,
 * and the kill command. kill sets the boss's health to 1 and lands a 10-point hit, which every
 * boss state used here lets through as lethal. It then checks that nothing dropped on the hit
 * itself and ticks once, so the first death-animation tick produces the loot. items reduces the
 * drops to a set of item types, and pureBlood looks for unholy blood whose tag has a true Pure
 * flag.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.TestWorld;
import com.example.goety_arcane.item.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** The death animation, the drops by the boss's state, and /kill. */
class DeathTest {
    /**
     * Taken from Goety's item registry, not this mod's ModItems, hence the fully qualified name.
     */
    private static final Item BLOOD = com.Polarice3.Goety.common.items.ModItems.UNHOLY_BLOOD.get();

    /** Lands a last hit at 1 health, runs the first death-animation tick and returns the drops. */
    private static List<ItemEntity> kill(TestWorld w, StormBoss boss, DamageSource source) {
        boss.m_21153_(1.0F);
        assertTrue(boss.m_6469_(source, 10.0F));
        // The first death call only remembers the blow.
        assertTrue(w.all(ItemEntity.class).isEmpty());
        w.tick(1);
        return w.all(ItemEntity.class);
    }

    private static Set<Item> items(List<ItemEntity> drops) {
        return drops.stream().map(d -> d.m_32055_().m_41720_()).collect(Collectors.toSet());
    }

    private static boolean pureBlood(List<ItemEntity> drops) {
        return drops.stream().map(ItemEntity::m_32055_)
                .anyMatch(s -> s.m_41720_() == BLOOD && s.m_41782_() && s.m_41783_().m_128471_("Pure"));
    }

    @Test
    void deathRunsOnTheFirstAnimationTickAndTheBodyGoesAtThirty() {
        TestWorld w = new TestWorld();
        StormBoss boss = w.boss(0, 0, 0, false, false);
        // A kill credited to a player on a plain boss drops exactly two entities: the focus and
        // blood that isn't pure.
        List<ItemEntity> drops = kill(w, boss, boss.m_269291_().m_269075_(w.player(12, 0, 0)));
        assertEquals(Set.of(ModItems.SHOCK_BLAST_FOCUS.get(), BLOOD), items(drops));
        assertEquals(2, drops.size());
        assertFalse(pureBlood(drops));
        // Counting the tick inside kill, this makes 29 ticks after the blow with the body still
        // present; the thirtieth removes it as KILLED.
        w.tick(28);
        assertFalse(boss.m_213877_());
        w.tick(1);
        assertEquals(Entity.RemovalReason.KILLED, boss.m_146911_());
    }

    @Test
    void dropsFollowTheBossState() {
        TestWorld w = new TestWorld();
        StormBoss boosted = w.boss(0, 0, 0, false, false);
        boosted.setForcedDimensionBoost(true);
        List<ItemEntity> drops = kill(w, boosted, boosted.m_269291_().m_269425_());
        assertEquals(Set.of(ModItems.SHOCK_BLAST_FOCUS.get(), BLOOD), items(drops));
        // Only the boosted boss makes the blood pure.
        assertTrue(pureBlood(drops));

        w = new TestWorld();
        StormBoss weather = w.boss(0, 0, 0, false, true);
        drops = kill(w, weather, weather.m_269291_().m_269425_());
        // The right-weather flag adds the aegis totem focus.
        assertEquals(Set.of(ModItems.SHOCK_BLAST_FOCUS.get(), BLOOD, ModItems.AEGIS_TOTEM_FOCUS.get()), items(drops));

        w = new TestWorld();
        StormBoss power = w.boss(0, 0, 0, true, false);
        drops = kill(w, power, power.m_269291_().m_269425_());
        assertEquals(Set.of(ModItems.SHOCK_BLAST_FOCUS.get(), BLOOD, ModItems.STORM_FAVORED_KERNEL.get()), items(drops));
        // The kernel from a powered boss has a pickup delay of zero, so it can be picked up at
        // once.
        assertTrue(drops.stream().anyMatch(d -> d.m_32055_().m_41720_() == ModItems.STORM_FAVORED_KERNEL.get()
                && d.pickupDelay() == 0));
        assertFalse(pureBlood(drops));
    }

    @Test
    void killCommandRemovesTheBossEvenInPowerEvolution() {
        TestWorld w = new TestWorld();
        StormBoss boss = w.boss(0, 0, 0, true, true);
        w.tick(1);
        // Even in power evolution, m_6074_ ends with removal reason KILLED and the boss gone from
        // allEntities.
        boss.m_6074_();
        assertEquals(Entity.RemovalReason.KILLED, boss.m_146911_());
        assertFalse(w.level.allEntities().contains(boss));
    }
}
