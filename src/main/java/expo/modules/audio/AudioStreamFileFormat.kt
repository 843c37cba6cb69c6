/*
 * File formats for a stream recording; each value also serves as the file extension.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

enum class AudioStreamFileFormat(val value: String) : Enumerable {
  WAV("wav"),
  PCM("pcm");

  fun getFileExtension(): String {
    return value
  }
}
