// Stand-in of the host magic mod's ModItems, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.items;

import java.util.Set;
import java.util.function.Supplier;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.SpellType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's items, registered under the host's namespace when this class is first used. Staffs are wands of their schools. */
public final class ModItems {
    public static final RegistryObject<Item> UNHOLY_BLOOD = register("unholy_blood", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STORM_STAFF = register("storm_staff", () -> new Staff(SpellType.STORM));
    public static final RegistryObject<Item> WIND_STAFF = register("wind_staff", () -> new Staff(SpellType.WIND));
    public static final RegistryObject<Item> FROST_STAFF = register("frost_staff", () -> new Staff(SpellType.FROST));
    public static final RegistryObject<Item> FANGED_DAGGER = register("fanged_dagger", () -> new Item(new Item.Properties().m_41503_(250)));
    public static final RegistryObject<Item> FROZEN_BLADE = register("frozen_blade", () -> new Item(new Item.Properties().m_41503_(500)));
    public static final RegistryObject<Item> BLACK_IRON_HELMET = register("black_iron_helmet", () -> new Item(new Item.Properties().m_41503_(300)));
    public static final RegistryObject<Item> CURSED_KNIGHT_BOOTS = register("cursed_knight_boots", () -> new Item(new Item.Properties().m_41503_(300)));

    private ModItems() {
    }

    private static RegistryObject<Item> register(String name, Supplier<Item> item) {
        ResourceLocation id = new ResourceLocation("goety", name);
        ForgeRegistries.ITEMS.register(id.toString(), item.get());
        return RegistryObject.create(id, ForgeRegistries.ITEMS);
    }

    /** A staff that empowers the spells of its schools. */
    private static final class Staff extends Item implements IWand {
        private final Set<SpellType> spellTypes;

        Staff(SpellType type) {
            super(new Item.Properties().m_41487_(1));
            this.spellTypes = Set.of(type);
        }

        @Override
        public Set<SpellType> getSpellTypes() {
            return this.spellTypes;
        }
    }
}
