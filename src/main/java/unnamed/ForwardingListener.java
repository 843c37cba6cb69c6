/*
 * A listener call is routed by tag. Tag 0 reaches p42 through a weak reference and, if it is still
 * alive, posts a ue1 task on its y0 executor. Other tags decrement dg1's counter under its lock,
 * close it once the counter reaches zero with y set, and then forward the call to the listener
 * held in i0.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ForwardingListener implements aq1 {
    public final int tag;
    public final Object target;

    public ForwardingListener(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void c(final bq1 param) throws Exception {
        switch (this.tag) {
            case 0:
                final p42 p = (p42) ((WeakReference) ((o42) this.target).Z).get();
                if (p != null) {
                    p.y0.execute(new ue1(9, p));
                    break;
                }
                break;
            default:
                final dg1 lock = (dg1) this.target;

                final aq1 listener;
                synchronized (lock.X) {
                    final int counter = --lock.x;
                    if (lock.y && counter == 0) {
                        lock.close();
                    }
                    listener = (aq1) lock.i0;
                }
                if (listener != null) {
                    listener.c(param);
                    break;
                }
                break;
        }
    }
}
