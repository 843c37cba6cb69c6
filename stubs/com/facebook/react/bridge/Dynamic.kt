// Stands in for React Native's Dynamic: one JavaScript value, read as the type asked for.
package com.facebook.react.bridge

@Suppress("UNCHECKED_CAST")
class Dynamic(private val value: Any?) {
  val type: ReadableType
    get() = when (value) {
      null -> ReadableType.Null
      is Boolean -> ReadableType.Boolean
      is Number -> ReadableType.Number
      is String -> ReadableType.String
      is Map<*, *> -> ReadableType.Map
      else -> ReadableType.Array
    }

  fun asBoolean() = value as Boolean
  fun asDouble() = (value as Number).toDouble()
  fun asString() = value as String?
  fun asMap() = (value as Map<String, Any?>?)?.let(::ReadableMap)
  fun asArray() = (value as List<Any?>?)?.let(::ReadableArray)
}
