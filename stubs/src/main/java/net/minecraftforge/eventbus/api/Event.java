// Stand-in of Forge's Event, written for this project's builds and tests; not the real class.
package net.minecraftforge.eventbus.api;

/** Stand-in of Forge's Event, written for this project's builds and tests. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return this.getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!this.isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + this.getClass().getCanonicalName());
        }
        this.canceled = cancel;
    }
}
