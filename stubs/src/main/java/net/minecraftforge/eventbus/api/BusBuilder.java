// Stand-in of Forge's BusBuilder, written for this project's builds and tests; not the real class.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in of Forge's event bus (BusBuilder and its EventBus), written for this project's builds and tests. */
public final class BusBuilder {
    private BusBuilder() {
    }

    public static IEventBus builder() {
        // Returns a ready bus, while Forge's builder() returns a BusBuilder whose build() makes
        // the bus.
        return new Bus();
    }

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
    }

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public synchronized void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> clazz = statics ? (Class<?>) target : target.getClass();
            for (Method m : clazz.getMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                // A method with the wrong static-ness or parameter list is skipped quietly here,
                // where Forge's bus throws IllegalArgumentException.
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics || m.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    continue;
                }
                Object receiver = statics ? null : target;
                this.listeners.add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], event -> {
                    try {
                        m.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause instanceof RuntimeException re) {
                            throw re;
                        }
                        if (cause instanceof Error err) {
                            throw err;
                        }
                        throw new IllegalStateException(cause);
                    }
                }));
            }
            this.listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
            this.listeners.add(new Listener(priority, receiveCanceled, type, e -> listener.accept((T) e)));
            this.listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            List<Listener> snapshot;
            synchronized (this) {
                snapshot = new ArrayList<>(this.listeners);
            }
            for (Listener l : snapshot) {
                if (l.type().isInstance(event) && (!event.isCanceled() || l.receiveCanceled())) {
                    l.call().accept(event);
                }
            }
            return event.isCanceled();
        }
    }
}
