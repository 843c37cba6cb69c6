/*
 * Builds platform Color objects from channels on 0..1 or from a packed ARGB int. On API 26 and
 * later it uses Color.valueOf. On older releases it uses RgbColor, a Color subclass whose channels
 * are plain fields. ColorDefaults gives an opaque black that is always an RgbColor.
 */
package unnamed

import android.graphics.Color
import android.os.Build

object ColorFactory {
  /** Channels on 0..1. Below API 26, where Color has no valueOf, an RgbColor carries them. */
  @JvmStatic
  fun fromRgba(red: Float, green: Float, blue: Float, alpha: Float): Color =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.valueOf(red, green, blue, alpha) else RgbColor(red, green, blue, alpha)

  /**
   * Splits the int into 0..255 channels and scales each to 0..1. For example, 0xff00ff00 gives red
   * 0, green 1, blue 0 and alpha 1.
   */
  @JvmStatic
  fun fromArgb(argb: Int) =
    fromRgba(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f, Color.alpha(argb) / 255f)
}

/** A Color whose channels are fields, readable below API 26. */
class RgbColor(@JvmField val red: Float, @JvmField val green: Float, @JvmField val blue: Float, @JvmField val alpha: Float) : Color()

/**
 * Opaque black, built as an RgbColor at every API level.
 */
object ColorDefaults {
  @JvmField
  val DEFAULT = RgbColor(0f, 0f, 0f, 1f)
}
