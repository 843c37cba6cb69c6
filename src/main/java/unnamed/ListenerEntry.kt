/*
 * Holds a registered listener and the events waiting for it.
 */
package unnamed

import java.util.concurrent.LinkedBlockingQueue

/** A registered listener: the events dispatched to it wait in [queue] until taken. */
class ListenerEntry {
    /**
     * Events are handed over through a blocking queue, so whichever thread dispatches can pass
     * them to the thread that takes them.
     */
    @JvmField val queue = Queue()

    class Queue : LinkedBlockingQueue<ListenerEvent>() {
        // put waits only while the queue is full. With LinkedBlockingQueue's default capacity of
        // Int.MAX_VALUE, that is practically never.
        fun enqueue(event: ListenerEvent) = put(event)
    }
}
