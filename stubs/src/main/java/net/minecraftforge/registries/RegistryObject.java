// Stand-in of Forge's RegistryObject, written for this project's builds and tests; not the real class.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Stand-in of Forge's RegistryObject: a name looked up in its registry; written for this project's builds and tests. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;

    private RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = this.registry.getValue(this.name);
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + this.name);
        }
        return (T) value;
    }

    public boolean isPresent() {
        return this.registry.containsKey(this.name);
    }

    public ResourceLocation getId() {
        return this.name;
    }
}
