// Stands in for React Native's ReadableType: the kinds of JavaScript value.
package com.facebook.react.bridge

enum class ReadableType { Null, Boolean, Number, String, Map, Array }
