// Stand-in of Minecraft's Tag, written for this project's builds and tests; not the real class.
package net.minecraft.nbt;

/** Stand-in of Minecraft's NBT Tag (SRG names), written for this project's builds and tests. */
public interface Tag {
    Tag m_6426_();
}
