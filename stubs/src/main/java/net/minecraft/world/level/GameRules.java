// Stand-in of Minecraft's GameRules, written for this project's builds and tests; not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in of Minecraft's GameRules (SRG names), written for this project's builds and tests. Rules registered with m_46189_ exist on every GameRules made later. */
public class GameRules {
    private static final Map<Key<?>, Type<?>> f_46129_ = new HashMap<>();
    private final Map<Key<?>, Value<?>> f_46130_ = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (f_46129_.put(key, type) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        // Values are made on first lookup rather than all at construction as in the game; an
        // unregistered key throws here, where the game's lookup gives null.
        return (T) this.f_46130_.computeIfAbsent(key, k -> {
            Type<?> type = f_46129_.get(k);
            if (type == null) {
                throw new IllegalArgumentException("Unknown game rule " + k);
            }
            return type.f_46336_.get();
        });
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return this.m_46170_(key).m_46223_();
    }

    public static final class Key<T extends Value<T>> {
        final String f_46321_;
        private final Category f_46322_;

        public Key(String id, Category category) {
            this.f_46321_ = id;
            this.f_46322_ = category;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key<?> k && k.f_46321_.equals(this.f_46321_);
        }

        @Override
        public int hashCode() {
            return this.f_46321_.hashCode();
        }

        @Override
        public String toString() {
            return this.f_46321_;
        }
    }

    public static class Type<T extends Value<T>> {
        final Supplier<Value<?>> f_46336_;

        Type(Supplier<Value<?>> factory) {
            this.f_46336_ = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean f_46219_;

        BooleanValue(boolean value) {
            this.f_46219_ = value;
        }

        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean m_46223_() {
            return this.f_46219_;
        }

        /**
         * The server is ignored and no change callback runs, unlike the game.
         */
        public void m_46246_(boolean value, MinecraftServer server) {
            this.f_46219_ = value;
        }
    }

    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }
}
