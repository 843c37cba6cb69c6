/*
 * Closable byte buffer contract with position, size and capacity. It copies bytes to and from
 * arrays or another buffer and exposes a ByteBuffer view.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface NativeBuffer {
    long getPosition();

    long getSize();

    int getCapacity();

    boolean isClosed();

    void close();

    ByteBuffer getBuffer();

    int writeFrom(int offset, int arrayOffset, int length, byte[] data);

    int readInto(int offset, int arrayOffset, int length, byte[] data);

    void copyFrom(NativeBuffer source, int count);

    byte getByte(int offset);
}
