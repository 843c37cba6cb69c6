/*
 * Options for recording a stream to a file, given by a directory or a URI, with WAV as the default
 * format; its schema comes from RecordingOptionsSchema.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.IntrospectionData
import unnamed.Introspectable
import unnamed.RecordingOptionsSchema

class AudioStreamFileRecordingOptions : Record, Introspectable {
  @Field
  var directory: RecordingDirectory? = null

  @Field
  var uri: URL? = null

  @Field
  var format: AudioStreamFileFormat = AudioStreamFileFormat.WAV

  override val introspectionData: IntrospectionData
    get() = RecordingOptionsSchema.DATA
}
