// Stands in for an emoji library's metadata item: a flatbuffer table at position x of buffer Y.
package unnamed;

import java.nio.ByteBuffer;

public final class dv2 {
    public final ByteBuffer Y;
    public final int x;

    public dv2(ByteBuffer buffer, int position) {
        Y = buffer;
        x = position;
    }

    /** The offset of the field at vtable offset {@code field} from the table start, or 0 if absent. */
    public int b(int field) {
        int vtable = x - Y.getInt(x);
        return field < Y.getShort(vtable) ? Y.getShort(vtable + field) : 0;
    }
}
