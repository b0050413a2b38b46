// Stand-in of Minecraft's Packet, written for this project's builds and tests; not the real class.
package net.minecraft.network.protocol;

/** Stand-in of Minecraft's Packet, written for this project's builds and tests. There is no network; packets are never sent. */
public interface Packet<T> {
}
