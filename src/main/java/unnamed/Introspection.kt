/*
 * Lets record types expose the names of their fields. Each schema object holds one shared
 * IntrospectionData. The tests check that every instance of a record returns that same object and
 * that its names match the record's annotated fields.
 */
package unnamed

/** A record that describes itself. */
interface Introspectable {
  /**
   * The tests expect every instance of a record type to return the same object here.
   */
  val introspectionData: IntrospectionData
}

/** What a record type declares: the names of its fields. */
class IntrospectionData(val fields: List<String>)

/**
 * The field names of the recording options record.
 */
object RecordingOptionsSchema {
  val DATA = IntrospectionData(listOf("directory", "uri", "format"))
}

object RecordingResultSchema {
  val DATA = IntrospectionData(listOf("uri", "duration", "size", "channels", "sampleRate", "encoding"))
}

object RecordingStartResultSchema {
  val DATA = IntrospectionData(listOf("uri"))
}
