// Stand-in of the host magic mod's ModEnchantments, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.enchantments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's focus enchantments, registered under the host's namespace when this class is first used; read from the main hand. */
public final class ModEnchantments {
    public static final RegistryObject<Enchantment> POTENCY = register("potency");
    public static final RegistryObject<Enchantment> RANGE = register("range");
    public static final RegistryObject<Enchantment> VELOCITY = register("velocity");

    private ModEnchantments() {
    }

    private static RegistryObject<Enchantment> register(String name) {
        ResourceLocation id = new ResourceLocation("goety", name);
        ForgeRegistries.ENCHANTMENTS.register(id.toString(), new Enchantment(EquipmentSlot.MAINHAND));
        return RegistryObject.create(id, ForgeRegistries.ENCHANTMENTS);
    }
}
