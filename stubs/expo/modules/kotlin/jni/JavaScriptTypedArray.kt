// Stands in for Expo's JavaScriptTypedArray: the bytes of a JavaScript typed array, whose length counts
// its elements of bytesPerElement bytes each (2 for an Int16Array).
package expo.modules.kotlin.jni

import java.nio.ByteBuffer

class JavaScriptTypedArray(private val buffer: ByteBuffer, private val bytesPerElement: Int = 1) {
  constructor(bytes: ByteArray, bytesPerElement: Int = 1) : this(ByteBuffer.wrap(bytes), bytesPerElement)

  val length get() = buffer.limit() / bytesPerElement
  fun readByte(index: Int) = buffer.get(index)
}
