/*
 * Lists the sample encodings an audio stream can use, each with its JavaScript string.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

enum class AudioStreamEncoding(val value: String) : Enumerable {
  INT16("int16"),
  FLOAT32("float32")
}
