// Stand-in of Minecraft's ResourceKey, written for this project's builds and tests; not the real class.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in of Minecraft's ResourceKey (SRG names), written for this project's builds and tests. */
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation f_135779_;
    private final ResourceLocation f_135780_;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.f_135779_ = registryName;
        this.f_135780_ = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry.f_135780_ + "/" + location,
                k -> new ResourceKey<>(registry.f_135780_, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135788_(ResourceLocation registryName) {
        return (ResourceKey<T>) VALUES.computeIfAbsent("minecraft:root/" + registryName,
                k -> new ResourceKey<>(new ResourceLocation("root"), registryName));
    }

    public ResourceLocation m_135782_() {
        return this.f_135780_;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.f_135779_ + " / " + this.f_135780_ + "]";
    }
}
