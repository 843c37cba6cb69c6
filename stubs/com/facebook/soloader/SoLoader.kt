// Stands in for SoLoader: prepares the folder native libraries are unpacked to, throwing IOException when it can't.
package com.facebook.soloader

import android.content.Context
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import java.io.File
import java.io.IOException

object SoLoader {
  /** The folder made ready by [init]. */
  var libDir: File? = null

  /**
   * Only makes the folder; SoLoader itself also prepares library loading.
   */
  fun init(context: Context, mapping: OpenSourceMergedSoMapping) {
    val dir = File(context.applicationInfo.dataDir, "lib-main")
    if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
    libDir = dir
  }
}
