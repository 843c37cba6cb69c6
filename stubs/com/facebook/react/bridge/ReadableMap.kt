// Stands in for React Native's ReadableMap: a JavaScript object.
package com.facebook.react.bridge

class ReadableMap(private val map: Map<String, Any?>) {
  fun toHashMap() = HashMap(map)
}
