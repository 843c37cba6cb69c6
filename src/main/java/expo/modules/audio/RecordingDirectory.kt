/*
 * Lists where a recording file can be stored, as JavaScript strings.
 */
package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

enum class RecordingDirectory(val value: String) : Enumerable {
  CACHE("cache"),
  DOCUMENT("document")
}
