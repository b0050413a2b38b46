// Stand-in of Forge's IEventBus, written for this project's builds and tests; not the real class.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in of Forge's IEventBus, written for this project's builds and tests. */
public interface IEventBus {
    /** Registers the static (for a Class) or instance @SubscribeEvent methods of the target. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    boolean post(Event event);
}
