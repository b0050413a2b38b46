/*
 * Loads the mod in a test world and checks, in one pass, that every registered entity, item,
 * effect and sound resolves. It also checks that the config and a game rule default are in place
 * and that the creative tab holds the expected stacks. Finally it checks that the mark system's
 * heal listener and the health accessor mixin are live.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.item.PowerStormSummonItem;
import com.example.goety_arcane.mixin.LivingEntityAccessor;
import com.example.goety_arcane.sound.ModSounds;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** The host loads the mod. */
class LoadTest {
    @Test
    void loadRegistersEverythingAndAppliesTheMixins() {
        TestWorld world = new TestWorld();
        for (RegistryObject<EntityType<?>> type : ModEntities.ENTITIES.getEntries()) {
            assertTrue(type.isPresent(), type.getId().toString());
            // A type that yields no entity, or a non-living one, skips the attribute and health
            // checks.
            if (type.get().m_20615_(world.level) instanceof LivingEntity living) {
                assertTrue(DefaultAttributes.m_22301_(type.get()), "attributes of " + type.getId());
                assertTrue(living.m_21233_() > 0.0F);
            }
        }
        ModItems.ITEMS.getEntries().forEach(item -> assertTrue(item.isPresent(), item.getId().toString()));
        assertTrue(ModEffects.LIGHTNING_MARK.isPresent());
        ModSounds.SOUNDS.getEntries().forEach(sound -> assertTrue(sound.isPresent()));
        assertTrue(ModLoadingContext.get().configs().contains(GoetyConfig.SPEC));
        // The nether wind game rule must start off in a fresh world.
        assertFalse(world.level.m_46469_().m_46207_(GoetyArcaneMod.IS_NETHER_WIND));

        ModItems.TAB.get().m_269498_();
        List<ItemStack> tab = ModItems.TAB.get().m_261235_();
        // Every registered item appears once, plus one extra entry: ten items must give eleven
        // stacks.
        assertEquals(ModItems.ITEMS.getEntries().size() + 1, tab.size());
        // The extra entry is last and is matched to a freshly built fully empowered stack by
        // m_41786_, not by stack equality.
        assertEquals(PowerStormSummonItem.createFullyEmpoweredStack().m_41786_(), tab.get(tab.size() - 1).m_41786_());

        // The mark system listens on the Forge bus: a storm-marked player's heal event is cancelled.
        ServerPlayer player = world.player(0, 0, 0);
        PowerMarkSystem.applyMark(player, PowerMarkSystem.MarkType.STORM_MARK, 100, null);
        // post returns true when a listener has cancelled the event.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHealEvent(player, 4.0F)));
        // The accessor mixin reads the health key off LivingEntity.
        assertEquals(player.m_21223_(), player.m_20088_().m_135370_(LivingEntityAccessor.getDataHealthId()));
    }
}
