// Stand-in of Minecraft's Component, written for this project's builds and tests; not the real class.
package net.minecraft.network.chat;

/** Stand-in of Minecraft's Component (SRG names), written for this project's builds and tests. Text is kept as its translation key or literal. */
public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("", false);
    }

    String m_6111_();
}
