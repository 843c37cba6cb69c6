// Stand in for library internals TypedArrayList is built on: b15 a value backed by a
// JavaScriptTypedArray, uv1 a list read by index, vt3 an iterable, r15 a wrapped byte, y0 an
// iterator over a uv1.
package unnamed

import expo.modules.kotlin.jni.JavaScriptTypedArray

interface b15 { fun d(): JavaScriptTypedArray }

interface uv1 {
  fun getLength(): Int
  fun get(index: Int): Any?
}

interface vt3 : Iterable<Any?>

data class r15(val value: Byte)

class y0(private val list: uv1) : Iterator<Any?> {
  private var index = 0
  override fun hasNext() = index < list.getLength()
  override fun next(): Any? = if (hasNext()) list.get(index++) else throw NoSuchElementException()
}
