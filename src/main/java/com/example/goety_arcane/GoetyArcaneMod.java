/*
 * Wires the mod's content in at construction. Each deferred register and the common config spec go
 * to the mod bus, and a listener supplies attribute sets for the living entity types when the
 * attribute creation event fires. The class also holds the mod id that every other registration
 * builds its ids from.
 */
package com.example.goety_arcane;

import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.entity.AbyssSentinel;
import com.example.goety_arcane.entity.AegisTotem;
import com.example.goety_arcane.entity.BouncyBlaze;
import com.example.goety_arcane.entity.FocusAnchorProxy;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.ShockDamned;
import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.WhisperGhast;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.sound.ModSounds;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point: registers the mod's entities, items, creative tab, effects, sounds and config on the mod
 * bus, and the attributes of each of its mobs.
 */
@Mod(GoetyArcaneMod.MOD_ID)
public class GoetyArcaneMod {
    /**
     * Namespace for every id the mod registers. ModEntities joins it with each name, e.g.
     * goety_arcane:storm_boss.
     */
    public static final String MOD_ID = "goety_arcane";
    /**
     * When on, the storm boss counts as boosted in the nether.
     */
    public static final GameRules.Key<GameRules.BooleanValue> IS_NETHER_WIND =
            GameRules.m_46189_("isNetherWind", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(false));

    /**
     * Each deferred register is attached to the mod bus here, so its entries are registered when
     * the bus fires the registry events. Until then the RegistryObjects hold no value.
     */
    public GoetyArcaneMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModItems.TABS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GoetyConfig.SPEC);
        // The false means cancelled events are not received. The event class is passed explicitly
        // rather than taken from the method reference.
        modEventBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, GoetyArcaneMod::registerAttributes);
    }

    /**
     * Lists every type that gets an attribute set. It relies on the RegistryObjects already being
     * filled when this event fires.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.STORM_BOSS.get(), StormBoss.setCustomAttributes().m_22265_());
        event.put(ModEntities.ABYSS_SENTINEL.get(), AbyssSentinel.setCustomAttributes().m_22265_());
        event.put(ModEntities.AEGIS_TOTEM.get(), AegisTotem.setCustomAttributes().m_22265_());
        event.put(ModEntities.BOUNCY_BLAZE.get(), BouncyBlaze.setCustomAttributes().m_22265_());
        event.put(ModEntities.WHISPER_GHAST.get(), WhisperGhast.setCustomAttributes().m_22265_());
        event.put(ModEntities.FOCUS_ANCHOR_PROXY.get(), FocusAnchorProxy.createAttributes().m_22265_());
        event.put(ModEntities.SHOCK_DAMNED.get(), ShockDamned.setCustomAttributes().m_22265_());
        // The power variant reuses ShockDamned's attribute builder, so both types get the same
        // values.
        event.put(ModEntities.POWER_SHOCK_DAMNED.get(), ShockDamned.setCustomAttributes().m_22265_());
    }
}
