// Stands in for library internals BridgeTask's tasks 0, 2 and 4 build from: p2 made of q2, xs2 and
// k37; hg2 a stream decoder and the option p of xz0, which r01 holds in b.a; go2 a model whose
// b.y is a cd2 holding the builder xs2, with the o2 callback (of go2, w34, d34) and the us2
// wrapper of builder and callback.
package unnamed;

import java.io.InputStream;

class q2 {
}

class xs2 {
}

class k37 {
}

class p2 {
    final q2 owner;
    final xs2 provider;
    final k37 key;

    p2(q2 owner, xs2 provider, k37 key) {
        this.owner = owner;
        this.provider = provider;
        this.key = key;
    }
}

interface hg2 {
    Object a(InputStream input, Object option) throws Exception;
}

class xz0 {
    Object p;
}

class r01 {
    Slot b = new Slot();

    static class Slot {
        Object a;
    }
}

class cd2 {
    xs2 a;
}

class go2 {
    Slot b = new Slot();

    static class Slot {
        Object y;
    }
}

class w34 {
}

class d34 {
}

class o2 {
    final go2 model;
    final w34 observer;
    final d34 subscriber;

    o2(go2 model, w34 observer, d34 subscriber) {
        this.model = model;
        this.observer = observer;
        this.subscriber = subscriber;
    }
}

class us2 {
    final xs2 builder;
    final o2 callback;

    us2(xs2 builder, o2 callback) {
        this.builder = builder;
        this.callback = callback;
    }
}
