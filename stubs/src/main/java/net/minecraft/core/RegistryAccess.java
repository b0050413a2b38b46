// Stand-in of Minecraft's RegistryAccess, written for this project's builds and tests; not the real class.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** Stand-in of Minecraft's RegistryAccess (SRG names), written for this project's builds and tests. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = this.registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) registry;
    }
}
