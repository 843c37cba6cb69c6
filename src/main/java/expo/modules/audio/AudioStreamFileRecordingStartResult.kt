/*
 * Returned when a file recording starts, carrying only the target URI, which is null until set;
 * its schema comes from RecordingStartResultSchema.
 */
package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.net.URL
import unnamed.Introspectable
import unnamed.IntrospectionData
import unnamed.RecordingStartResultSchema

class AudioStreamFileRecordingStartResult : Record, Introspectable {
  @Field
  var uri: URL? = null

  override val introspectionData: IntrospectionData
    get() = RecordingStartResultSchema.DATA
}
