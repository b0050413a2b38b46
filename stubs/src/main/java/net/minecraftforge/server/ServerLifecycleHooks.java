// Stand-in of Forge's ServerLifecycleHooks, written for this project's builds and tests; not the real class.
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

/** Stand-in of Forge's ServerLifecycleHooks, written for this project's builds and tests. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
