// Stand-in of Minecraft's Items, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's Items (SRG names): only the items named here; written for this project's builds and tests. */
public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42408_ = register("chainmail_chestplate", new Item(new Item.Properties().m_41503_(240)));
    public static final Item f_42474_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42695_ = register("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42696_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register("minecraft:" + name, item);
        return item;
    }
}
