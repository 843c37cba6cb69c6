/*
 * Logs start-up failures and unknown release channels under the "ErrorReporter" tag.
 */
package unnamed

import android.util.Log

object ErrorReporter {
  /**
   * Logs at error level with the throwable attached, so a reader of the log sees its type.
   */
  fun report(e: Throwable) {
    Log.e("ErrorReporter", "Start-up failed", e)
  }

  fun reportUnknownChannel() {
    Log.e("ErrorReporter", "Unknown release channel ${ChannelHolder.channel}")
  }
}
