// Stands in for React Native's ColorPropConverter: a colour from a map naming a colour resource,
// {"resource": "android:color/white"} or an app colour's bare name.
package com.facebook.react.bridge

import android.content.Context
import android.graphics.Color

object ColorPropConverter {
  @JvmStatic
  fun getColor(map: ReadableMap, context: Context): Int? {
    val name = map.toHashMap()["resource"] as? String ?: return null
    val id = context.resources.getIdentifier(name, "color", context.packageName)
    // Gives null for an unknown name; React Native throws instead.
    return if (id == 0) null else context.getColor(id)
  }

  @JvmStatic
  fun getColorInstance(map: ReadableMap, context: Context): Color? = getColor(map, context)?.let { Color.valueOf(it) }
}
