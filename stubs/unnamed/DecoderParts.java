// Stands in for a codec library's internals BufferDecoder uses: i43 a decode request holding its
// input buffer Z, c43 a decoded result, ex6 its argument check.
package unnamed;

import java.nio.ByteBuffer;

class i43 {
    ByteBuffer Z;
}

class c43 {
}

class ex6 {
    static void e(boolean valid) {
        if (!valid) throw new IllegalArgumentException();
    }
}
