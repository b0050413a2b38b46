// Stand-in of Forge's ForgeMod, written for this project's builds and tests; not the real class.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Stand-in of Forge's ForgeMod: only its step height attribute; written for this project's builds and tests. */
public final class ForgeMod {
    static {
        ForgeRegistries.ATTRIBUTES.register("forge:step_height_addition", new RangedAttribute("forge.stepHeight", 0.0D, -512.0D, 512.0D));
    }

    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = RegistryObject.create(new ResourceLocation("forge", "step_height_addition"), ForgeRegistries.ATTRIBUTES);

    private ForgeMod() {
    }
}
