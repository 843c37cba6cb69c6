/*
 * decode passes ex6.e the check that the request's ByteBuffer Z is at position 0 and backed by an
 * array starting at offset 0, then hands the buffer to the subclass's decodeBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferDecoder {
    public c43 decode(i43 request) {
        ByteBuffer requestBuffer = request.Z;
        requestBuffer.getClass();
        ex6.e(requestBuffer.position() == 0 && requestBuffer.hasArray() && requestBuffer.arrayOffset() == 0);
        return decodeBuffer(request, requestBuffer);
    }

    public abstract c43 decodeBuffer(i43 request, ByteBuffer buffer);
}
