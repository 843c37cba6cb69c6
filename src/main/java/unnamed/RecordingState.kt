package unnamed

/** What the recording notification shows. */
class RecordingState(val title: String, val text: String, val showWhen: Boolean, val whenTime: Long)
