/*
 * Holds the app's release channel, which is set before anything reads it.
 */
package unnamed

object ChannelHolder {
  lateinit var channel: ReleaseChannel
}
