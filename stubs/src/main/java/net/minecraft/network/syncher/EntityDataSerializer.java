// Stand-in of Minecraft's EntityDataSerializer, written for this project's builds and tests; not the real class.
package net.minecraft.network.syncher;

/** Stand-in of Minecraft's EntityDataSerializer (SRG names), written for this project's builds and tests. */
public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
