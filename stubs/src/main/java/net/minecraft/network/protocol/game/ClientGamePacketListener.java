// Stand-in of Minecraft's ClientGamePacketListener, written for this project's builds and tests; not the real class.
package net.minecraft.network.protocol.game;

/** Stand-in of Minecraft's ClientGamePacketListener, written for this project's builds and tests. */
public interface ClientGamePacketListener {
}
