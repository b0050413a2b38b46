// Stand-in of Minecraft's Registry, written for this project's builds and tests; not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in of Minecraft's Registry (SRG names), written for this project's builds and tests. */
public interface Registry<T> {
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
