/*
 * Maps ListenerKey to ListenerEntry under lock. dispatch looks up the entry for a context string
 * while holding the lock, enqueues the value and charging flag outside it, and drops the event
 * when no entry exists.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ListenerRegistry {
    public final Object lock;
    public final LinkedHashMap listeners;

    public ListenerRegistry() {
        lock = new Object();
        listeners = new LinkedHashMap<>();
    }

    public final void dispatch(String context, int value, boolean isCharging) {
        context.getClass();
        ListenerEntry entry;
        synchronized (lock) {
            entry = (ListenerEntry) listeners.get(new ListenerKey(context));
        }
        if (entry == null) {
            return;
        }
        entry.queue.enqueue(new ListenerEvent(value, isCharging));
    }
}
