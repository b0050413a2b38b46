// Stand-in of Minecraft's Holder, written for this project's builds and tests; not the real class.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Stand-in of Minecraft's Holder (SRG names), written for this project's builds and tests. */
public interface Holder<T> {
    T m_203334_();

    boolean m_203565_(ResourceKey<T> key);

    boolean m_203656_(TagKey<T> tag);

    /** A registered value with its key and the tags it carries. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> f_205754_;
        private final T f_205756_;
        private final Set<TagKey<T>> f_205755_;

        public Reference(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
            this.f_205754_ = key;
            this.f_205756_ = value;
            this.f_205755_ = tags;
        }

        @Override
        public T m_203334_() {
            return this.f_205756_;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> key) {
            return this.f_205754_ == key;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return this.f_205755_.contains(tag);
        }
    }
}
