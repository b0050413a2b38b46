/*
 * Registers the mod's items and its single creative tab through two deferred registers keyed by
 * the mod id. The entries resolve only after those registers are attached to the mod event bus.
 * The tab is built from the item register, so any item added to ITEMS appears in it without
 * further edits.
 */
package com.example.goety_arcane.item;

import com.example.goety_arcane.GoetyArcaneMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, GoetyArcaneMod.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, GoetyArcaneMod.MOD_ID);

    public static final RegistryObject<Item> POWER_STORM_SUMMON = ITEMS.register("power_storm_summon", PowerStormSummonItem::new);
    public static final RegistryObject<Item> SUFFERING_BOW = ITEMS.register("suffering_bow", SufferingBowItem::new);
    /**
     * The daggers, foci and leggings share one property setup, m_41487_(1). The kernel alone uses
     * plain properties.
     */
    public static final RegistryObject<Item> POWER_DAGGER = ITEMS.register("power_dagger", () -> new Item(new Item.Properties().m_41487_(1)));
    /** Worn in the legs slot. */
    public static final RegistryObject<Item> POWER_LEGGINGS = ITEMS.register("power_leggings", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SPASMS_DAGGER = ITEMS.register("spasms_dagger", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SHOCK_BLAST_FOCUS = ITEMS.register("shock_blast_focus", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AEGIS_TOTEM_FOCUS = ITEMS.register("aegis_totem_focus", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> STORM_FAVORED_KERNEL = ITEMS.register("storm_favored_kernel", () -> new Item(new Item.Properties()));

    /** Lists every item of the mod, then the fully empowered summon. */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("goety_arcane", () -> CreativeModeTab.m_257815_()
            .m_257941_(Component.m_237115_("itemGroup.goety_arcane"))
            .m_257737_(() -> new ItemStack(POWER_STORM_SUMMON.get()))
            .m_257501_((parameters, output) -> {
                // This lambda runs when the tab's contents are built, after registration, so
                // item.get() resolves here rather than when the class loads.
                for (RegistryObject<Item> item : ITEMS.getEntries()) {
                    output.m_246326_(item.get());
                }
                // This adds a second summon stack beside the plain one from the loop, differing by
                // whatever createFullyEmpoweredStack sets on it.
                output.m_246342_(PowerStormSummonItem.createFullyEmpoweredStack());
            })
            .m_257652_());

    /**
     * Only static registry fields live here, so the class is never instantiated.
     */
    private ModItems() {
    }
}
