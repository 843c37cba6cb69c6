/*
 * Controller contract set up with a Context and x23 state. It is told of state and visibility
 * changes, and it holds a33 items and one m33 listener until release.
 */
package unnamed;

import android.content.Context;

public interface SurfaceController {
    void initialize(Context context, x23 state);

    void dispatchState(x23 state, boolean visible);

    boolean isEnabled();
    boolean canHandle(so4 request);

    boolean addItem(a33 item);
    boolean removeItem(a33 item);

    void setListener(m33 listener);
    void release();
}
