// Stand-in of Forge's MinecraftForge, written for this project's builds and tests; not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in of Forge's MinecraftForge, written for this project's builds and tests. */
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder();

    private MinecraftForge() {
    }
}
