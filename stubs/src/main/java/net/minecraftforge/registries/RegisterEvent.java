// Stand-in of Forge's RegisterEvent, written for this project's builds and tests; not the real class.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's RegisterEvent, fired once per registry on each mod bus; written for this project's builds and tests. */
public class RegisterEvent extends Event {
    private final ResourceKey<?> registryKey;

    public RegisterEvent(ResourceKey<?> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<?> getRegistryKey() {
        return this.registryKey;
    }
}
