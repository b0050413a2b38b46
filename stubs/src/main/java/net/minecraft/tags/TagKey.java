// Stand-in of Minecraft's TagKey, written for this project's builds and tests; not the real class.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in of Minecraft's TagKey (SRG names), written for this project's builds and tests. */
public record TagKey<T>(ResourceKey<?> f_203867_, ResourceLocation f_203868_) {
    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}
