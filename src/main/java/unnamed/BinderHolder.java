package unnamed;

import android.os.IBinder;

public final class BinderHolder implements BinderProvider {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        // Returns whichever binder was last assigned, and null until one is set.
        return this.binder;
    }
}
