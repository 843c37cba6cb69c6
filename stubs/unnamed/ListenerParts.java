// Stands in for an image pipeline's internals ForwardingListener joins: aq1 a listener of bq1
// events; o42 a weak handle Z on p42, whose executor y0 runs ue1 tasks; dg1 a closable whose lock X
// guards its open count x, its close-when-done flag y and its listener i0.
package unnamed;

import java.util.concurrent.Executor;

interface aq1 {
    void c(bq1 event) throws Exception;
}

class bq1 {
}

class o42 {
    Object Z;
}

class p42 {
    Executor y0;
    int events;
}

class ue1 implements Runnable {
    final int tag;
    final Object target;

    ue1(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    // Tag 9: one more event reaches the p42.
    public void run() {
        ((p42) target).events++;
    }
}

class dg1 {
    final Object X = new Object();
    int x;
    boolean y;
    Object i0;
    boolean closed;

    void close() {
        closed = true;
    }
}
