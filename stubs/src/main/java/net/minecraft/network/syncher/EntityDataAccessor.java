// Stand-in of Minecraft's EntityDataAccessor, written for this project's builds and tests; not the real class.
package net.minecraft.network.syncher;

/** Stand-in of Minecraft's EntityDataAccessor (SRG names), written for this project's builds and tests. */
public class EntityDataAccessor<T> {
    private final int f_135010_;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.f_135010_ = id;
    }

    public int m_135015_() {
        return this.f_135010_;
    }

    @Override
    public String toString() {
        return "<entity data: " + this.f_135010_ + ">";
    }
}
