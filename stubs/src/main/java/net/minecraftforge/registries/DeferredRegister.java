// Stand-in of Forge's DeferredRegister, written for this project's builds and tests; not the real class.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in of Forge's DeferredRegister: entries are made and registered when their RegisterEvent fires; written for this project's builds and tests. */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistries.byKey(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (this.seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        RegistryObject<I> ro = RegistryObject.create(new ResourceLocation(this.modid, name), this.registry);
        @SuppressWarnings("unchecked")
        RegistryObject<T> key = (RegistryObject<T>) ro;
        if (this.entries.putIfAbsent(key, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return ro;
    }

    /**
     * Returns a snapshot taken at call time, unlike Forge, whose getEntries is a read-only live
     * view of the entries.
     */
    public java.util.Collection<RegistryObject<T>> getEntries() {
        return java.util.List.copyOf(this.entries.keySet());
    }

    /**
     * Nothing stops a second call, which adds a second listener and makes IForgeRegistry throw on
     * the duplicate ids, unlike Forge, which refuses to attach one DeferredRegister to more than
     * one bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (event.getRegistryKey() == this.registry.getRegistryKey()) {
                this.seenRegisterEvent = true;
                for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : this.entries.entrySet()) {
                    this.registry.register(e.getKey().getId().toString(), e.getValue().get());
                }
            }
        });
    }
}
