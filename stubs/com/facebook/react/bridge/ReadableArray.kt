// Stands in for React Native's ReadableArray: a JavaScript array.
package com.facebook.react.bridge

class ReadableArray(private val list: List<Any?>) {
  fun toArrayList() = ArrayList(list)
}
