// Stand-in of Minecraft's CompoundTag, written for this project's builds and tests; not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Stand-in of Minecraft's CompoundTag (SRG names): an in-memory key/value tree; written for this project's builds and tests. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> m_128431_() {
        return this.values.keySet();
    }

    public boolean m_128441_(String key) {
        return this.values.containsKey(key);
    }

    public void m_128473_(String key) {
        this.values.remove(key);
    }

    public Tag m_128365_(String key, Tag tag) {
        // Returns the tag just stored and accepts a null tag, unlike Minecraft, whose put returns
        // the value it replaced and throws on a null tag.
        this.values.put(key, tag);
        return tag;
    }

    public void m_128379_(String key, boolean v) { this.values.put(key, v); }
    public void m_128344_(String key, byte v) { this.values.put(key, v); }
    public void m_128405_(String key, int v) { this.values.put(key, v); }
    public void m_128350_(String key, float v) { this.values.put(key, v); }
    public void m_128347_(String key, double v) { this.values.put(key, v); }
    public void m_128359_(String key, String v) { this.values.put(key, v); }
    public void m_128362_(String key, UUID v) { this.values.put(key, v); }

    private Number number(String key) {
        Object o = this.values.get(key);
        return o instanceof Number n ? n : o instanceof Boolean b ? (b ? 1 : 0) : 0;
    }

    public boolean m_128471_(String key) { return this.number(key).intValue() != 0; }
    public byte m_128445_(String key) { return this.number(key).byteValue(); }
    public int m_128451_(String key) { return this.number(key).intValue(); }
    public float m_128457_(String key) { return this.number(key).floatValue(); }
    public double m_128459_(String key) { return this.number(key).doubleValue(); }

    public String m_128461_(String key) {
        return this.values.get(key) instanceof String s ? s : "";
    }

    public boolean m_128403_(String key) {
        return this.values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        if (this.values.get(key) instanceof UUID u) {
            return u;
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type int array");
    }

    public CompoundTag m_128469_(String key) {
        return this.values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Object> e : other.values.entrySet()) {
            // A nested compound under a key both sides hold is replaced by a copy here, whereas
            // Minecraft's merge merges it into the existing compound.
            this.values.put(e.getKey(), e.getValue() instanceof Tag t ? t.m_6426_() : e.getValue());
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        return new CompoundTag().m_128391_(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
