// Stand-in of Forge's IForgeRegistry, written for this project's builds and tests; not the real class.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in of Forge's IForgeRegistry (one plain class here), written for this project's builds and tests. */
public class IForgeRegistry<V> {
    private final ResourceKey<?> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    IForgeRegistry(ResourceKey<?> key) {
        this.key = key;
    }

    public ResourceKey<?> getRegistryKey() {
        return this.key;
    }

    public synchronized void register(String id, V value) {
        ResourceLocation rl = new ResourceLocation(id);
        if (this.values.containsKey(rl)) {
            throw new IllegalStateException("Duplicate registration " + rl + " in " + this.key);
        }
        this.values.put(rl, value);
    }

    @Nullable
    public synchronized V getValue(ResourceLocation id) {
        return this.values.get(id);
    }

    public synchronized boolean containsKey(ResourceLocation id) {
        return this.values.containsKey(id);
    }

    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : this.values.entrySet()) {
            if (e.getValue() == value) {
                return e.getKey();
            }
        }
        return null;
    }
}
