/*
 * Describes a finished file recording: its URI, duration, size, channels, sample rate and
 * encoding. These stay zero, null or FLOAT32 until set, and the schema comes from
 * RecordingResultSchema.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.Introspectable
import unnamed.IntrospectionData
import unnamed.RecordingResultSchema

class AudioStreamFileRecordingResult : Record, Introspectable {
  @Field
  var uri: URL? = null

  @Field
  var duration: Double = 0.0

  @Field
  var size: Long = 0

  @Field
  var channels: Int = 0

  @Field
  var sampleRate: Int = 0

  @Field
  var encoding: AudioStreamEncoding = AudioStreamEncoding.FLOAT32

  override val introspectionData: IntrospectionData
    get() = RecordingResultSchema.DATA
}
