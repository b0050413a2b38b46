// Stand-in of Minecraft's ClientboundAddEntityPacket, written for this project's builds and tests; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Stand-in of Minecraft's ClientboundAddEntityPacket, written for this project's builds and tests. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity) {
    }
}
