/*
 * Saves entities to NBT, loads them back and checks that saving again gives the same tag. Before
 * loading, every listed key is changed, so a key the entity ignores on load would show up as a
 * mismatch. changed reads space-separated "letter:key" entries and writes a value different from
 * the saved one, and save writes an entity into a fresh tag. The boss test also loads a tag that
 * lacks some keys into an already loaded boss; the second test runs the round trip for one fresh
 * entity of each listed type.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.TestWorld;

import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/** The boss's NBT and each entity's own NBT round-trip. */
class SaveLoadTest {
    /** Gives each "type:key" (int, float, boolean, Byte, double, uuid) a value other than the saved one. */
    private static CompoundTag changed(CompoundTag tag, String keys) {
        // Entries are split on single spaces, the letter sits at index 0 and the key starts after
        // the colon, at index 2.
        for (String typed : keys.split(" ")) {
            String key = typed.substring(2);
            switch (typed.charAt(0)) {
                // A saved 1 becomes 2 and anything else becomes 1, so the value always changes;
                // for example, 0 becomes 1.
                case 'i' -> tag.m_128405_(key, tag.m_128451_(key) == 1 ? 2 : 1);
                case 'f' -> tag.m_128350_(key, tag.m_128457_(key) + 1.5F);
                // Booleans are flipped, so a key saved as false is written as true.
                case 'b' -> tag.m_128379_(key, !tag.m_128471_(key));
                case 'B' -> tag.m_128344_(key, (byte) 5);
                case 'd' -> tag.m_128347_(key, tag.m_128459_(key) + 2.5D);
                // Any letter not listed, including u, writes a random UUID under the key.
                default -> tag.m_128362_(key, UUID.randomUUID());
            }
        }
        return tag;
    }

    private static CompoundTag save(Entity entity) {
        // Every save uses a fresh tag, so nothing carries over between saves.
        return entity.m_20240_(new CompoundTag());
    }

    @Test
    void bossRoundTripsItsStateDefenseOffenseAndFlags() {
        TestWorld world = new TestWorld();
        StormBoss boss = world.boss(0, 0, 0, true, true);
        boss.setForcedDimensionBoost(true);
        boss.setSecondPhase(true);
        // Flags and timers across the boss's state, defense and offense are all changed, and the
        // assertion below compares the whole tag.
        CompoundTag tag = changed(save(boss), "i:coolDown i:tornadoCoolDown i:summonCoolDown i:monolithCoolDown "
                + "i:damnedCoolDown i:spellCycle i:hitTimes i:antiRegen i:antiRegenTotal i:moddedInvul i:obsidianInvul "
                + "i:toTeleportTime i:abyssSentinelCoolDown i:shockCycloneCoolDown b:monsoonArrowReady "
                + "b:boostedArmorApplied f:powerSmallBarDamage f:powerBigBarDamage f:powerSmallBarRememberedHP "
                + "i:powerSmallBarTimer i:powerSmallBarResetCount i:powerSmallBarRegenTicks i:powerLowThresholdTimer "
                + "f:gaDefWindowDamage i:gaDefSetupTicks f:gaDefAuthHp u:OffensePrimary i:OffenseWeaveCd");

        // A boss that was never added to the level, so loading is all that sets its state.
        StormBoss loaded = new StormBoss(ModEntities.STORM_BOSS.get(), world.level);
        loaded.m_20258_(tag);
        assertEquals(tag, save(loaded));
        assertTrue(loaded.isThePower() && loaded.isRightWeather() && loaded.isSecondPhase());
        assertTrue(loaded.isFullyEmpowered());
        // After loading, the maximum health comes from the restored right-weather flag.
        assertEquals(StormBoss.RIGHT_WEATHER_HEALTH, loaded.m_21233_());
        // The saved authoritative health is above the stored health, and a load never lowers it.
        assertEquals(tag.m_128457_("gaDefAuthHp"), loaded.getDefense().getAuthoritativeHealth());
        assertTrue(tag.m_128457_("gaDefAuthHp") > tag.m_128457_("Health"));

        // Keys a tag lacks: the primary is cleared, the weave cooldown kept, the stored health taken.
        CompoundTag bare = save(world.boss(5, 0, 0, false, false));
        bare.m_128473_("gaDefAuthHp");
        bare.m_128473_("OffenseWeaveCd");
        bare.m_128350_("Health", 100.0F);
        // The same loaded boss is reused, so the keys missing from the tag show whether earlier
        // values are kept or reset.
        loaded.m_20258_(bare);
        CompoundTag resaved = save(loaded);
        assertFalse(resaved.m_128441_("OffensePrimary"));
        assertEquals(tag.m_128451_("OffenseWeaveCd"), resaved.m_128451_("OffenseWeaveCd"));
        // With no authoritative health saved, the stored Health of 100 is used instead.
        assertEquals(100.0F, loaded.getDefense().getAuthoritativeHealth());
        assertFalse(loaded.isThePower() || loaded.isRightWeather() || loaded.isSecondPhase() || loaded.isBoosted());
    }

    @Test
    void eachEntityRoundTripsWhatItKeeps() {
        TestWorld world = new TestWorld();
        // Each type is listed with the keys it keeps; the map's order does not matter, because
        // each type gets a fresh pair of entities.
        Map<EntityType<?>, String> kept = Map.ofEntries(
                Map.entry(ModEntities.SUMMON_STORM_BOSS.get(), "b:isThePower b:fullyEmpowered"),
                Map.entry(ModEntities.AEGIS_TOTEM.get(), "i:TotemColor"),
                Map.entry(ModEntities.BOUNCY_BLAZE.get(), "f:BubbleDamage"),
                Map.entry(ModEntities.WHISPER_GHAST.get(), "b:WindStaff"),
                Map.entry(ModEntities.POWER_BIO_MINE.get(), "i:LastAttackTick"),
                Map.entry(ModEntities.POWER_ELECTRO_ORB.get(), "u:Target f:ExtraDamage b:Staff i:Age"),
                Map.entry(ModEntities.POWER_LIGHTNING_BOLT.get(), "u:Owner i:Age"),
                Map.entry(ModEntities.POWER_LIGHTNING_TRAP.get(), "f:Radius"),
                Map.entry(ModEntities.POWER_MONSOON_CLOUD.get(), "u:Target f:Radius f:ExtraDamage i:LifeSpan i:Age"),
                Map.entry(ModEntities.POWER_SURGING_ORB.get(), "i:BoltSpeed f:ExtraDamage b:Orange b:Staff i:Age"),
                Map.entry(ModEntities.SHOCK_BLAST.get(), "f:Damage f:Radius f:ExtraDamage"),
                Map.entry(ModEntities.SHOCK_BUBBLE.get(), "b:SpawnShockFire"),
                Map.entry(ModEntities.SHOCK_DAMNED.get(),
                        "b:Charging d:ChargeX d:ChargeY d:ChargeZ i:DashTicks i:DashCooldown"),
                Map.entry(ModEntities.SHOCK_FIRE.get(), "u:Owner f:ExtraDamage i:Age"),
                Map.entry(ModEntities.STORM_ARROW.get(), "i:PowerLevel b:LongCharge b:Awakened b:PowerEvolution "
                        + "i:DurationTicks f:LetterDamageMult B:BoltFlags"));
        kept.forEach((type, keys) -> {
            // One fresh instance supplies the saved tag and a second loads it; neither is added to
            // the level.
            CompoundTag tag = changed(save(type.m_20615_(world.level)), keys);
            Entity loaded = type.m_20615_(world.level);
            loaded.m_20258_(tag);
            // The type's text in the message names the entity that failed.
            assertEquals(tag, save(loaded), type.toString());
        });

        // The ritual: a missing power key keeps the current value, a missing empowerment reads as false.
        SummonStormBoss ritual = new SummonStormBoss(ModEntities.SUMMON_STORM_BOSS.get(), world.level);
        ritual.setThePower(true);
        ritual.setFullyEmpowered(true);
        // An empty tag isolates how the ritual treats missing keys.
        ritual.m_20258_(new CompoundTag());
        assertTrue(ritual.isThePower());
        assertFalse(save(ritual).m_128471_("fullyEmpowered"));
    }
}
