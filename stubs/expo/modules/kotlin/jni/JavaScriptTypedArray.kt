// Stands in for Expo's JavaScriptTypedArray: the bytes of a JavaScript typed array.
package expo.modules.kotlin.jni

import java.nio.ByteBuffer

class JavaScriptTypedArray(private val buffer: ByteBuffer) {
  constructor(bytes: ByteArray) : this(ByteBuffer.wrap(bytes))

  val length get() = buffer.limit()
  fun readByte(index: Int) = buffer.get(index)
}
