// Stand-in of Minecraft's SynchedEntityData, written for this project's builds and tests; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in of Minecraft's SynchedEntityData (SRG names), written for this project's builds and tests:
 * per-entity data items keyed by accessor id, with the dirty flags a real server keeps. There is no network.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity f_135344_;
    private final Map<Integer, DataItem<?>> f_135345_ = new HashMap<>();
    private boolean f_135348_;

    public SynchedEntityData(Entity entity) {
        this.f_135344_ = entity;
    }

    /** defineId: ids follow on from the nearest superclass that defined any, as in the real game. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) {
            id = ENTITY_ID_POOL.get(clazz) + 1;
        } else {
            int parent = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ENTITY_ID_POOL.containsKey(c)) {
                    parent = ENTITY_ID_POOL.get(c) + 1;
                    break;
                }
            }
            id = parent;
        }
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (this.f_135345_.containsKey(key.m_135015_())) {
            throw new IllegalArgumentException("Duplicate id value for " + key);
        }
        this.f_135345_.put(key.m_135015_(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> m_135379_(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) this.f_135345_.get(key.m_135015_());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data item " + key + " for " + this.f_135344_);
        }
        return item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return this.m_135379_(key).m_135403_();
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        this.m_276349_(key, value, false);
    }

    /** set, with force */
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = this.m_135379_(key);
        if (force || !Objects.equals(value, item.m_135403_())) {
            item.m_135397_(value);
            this.f_135344_.m_7350_(key);
            item.m_135401_(true);
            this.f_135348_ = true;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void m_135375_(DataItem<T> item, DataValue<?> value) {
        item.m_135397_((T) value.f_252525_());
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> f_135390_;
        T f_135391_;
        private boolean f_135393_;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.f_135390_ = accessor;
            this.f_135391_ = value;
        }

        public EntityDataAccessor<T> m_135396_() {
            return this.f_135390_;
        }

        public void m_135397_(T value) {
            this.f_135391_ = value;
        }

        public T m_135403_() {
            return this.f_135391_;
        }

        public void m_135401_(boolean dirty) {
            this.f_135393_ = dirty;
        }
    }

    public record DataValue<T>(int f_252469_, EntityDataSerializer<T> f_252511_, T f_252525_) {
    }
}
