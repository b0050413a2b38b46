// Stand-in of Minecraft's ServerPlayer, written for this project's builds and tests; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** Stand-in of Minecraft's ServerPlayer, written for this project's builds and tests. */
public class ServerPlayer extends Player {
    private final String name;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + this.name + "]";
    }
}
