// Stand-in of Forge's ForgeRegistries, written for this project's builds and tests; not the real class.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

/**
 * Stand-in of Forge's ForgeRegistries, written for this project's builds and tests. The registries are filled
 * in the order the stand-in loader fires their RegisterEvents (the order of this map).
 */
public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> ALL = new LinkedHashMap<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = create("attribute");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create("mob_effect");
    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final IForgeRegistry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TABS = create("creative_mode_tab");
    public static final IForgeRegistry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPES = create("particle_type");
    public static final IForgeRegistry<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENTS = create("enchantment");

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> create(String name) {
        ResourceKey<?> key = ResourceKey.m_135788_(new ResourceLocation(name));
        IForgeRegistry<V> registry = new IForgeRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<?> key) {
        IForgeRegistry<?> registry = ALL.get(key);
        if (registry == null) {
            throw new IllegalArgumentException("No registry " + key);
        }
        return (IForgeRegistry<V>) registry;
    }

    public static Iterable<ResourceKey<?>> keys() {
        return java.util.List.copyOf(ALL.keySet());
    }
}
