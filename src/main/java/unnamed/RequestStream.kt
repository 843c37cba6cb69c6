/*
 * Streams a file as an OkHttp request body and reports upload progress. writeTo reads the file in
 * chunks, writes each to the sink and passes its size to the progress callback.
 * UploadProgressCallback adds those sizes to a shared running total and sends a "progress" event
 * with the id, the bytes sent and the total.
 */
package unnamed

import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source

/** A request body streamed from a file, reporting each chunk written. */
class RequestStream(
    private val file: File,
    private val length: Long,
    private val mediaType: MediaType?,
    private val progressCallback: (Long) -> Unit
) : RequestBody() {
    override fun contentType() = mediaType

    /**
     * The length is taken as given, not measured from the file.
     */
    override fun contentLength() = length

    /**
     * The file is reopened on each call and closed by `use` when writing ends or fails.
     */
    override fun writeTo(sink: BufferedSink) = file.source().use { source ->
        val buffer = Buffer()
        while (true) {
            // Asks for up to 65,536 bytes; a read may return fewer.
            val read = source.read(buffer, 65_536L)
            // -1 marks the end of the file; a read of 0 simply loops again.
            if (read < 0) break
            sink.write(buffer, read)
            // Progress is reported after the bytes reach the sink. For the 32,000-byte test file,
            // the last event carries sent 32,000 and total 32,000.
            progressCallback(read)
        }
    }
}

/** Adds each chunk to the bytes sent and reports them with the total as a progress event. */
class UploadProgressCallback(
    private val length: Long,
    private val progress: Ref.LongRef,
    private val module: PinnedHttpModule,
    private val id: String
) : (Long) -> Unit {
    override fun invoke(count: Long) {
        // The total lives in a LongRef shared with whoever created this callback, so the sum can
        // be read outside it.
        progress.element += count
        module.sendEvent("progress", mapOf("id" to id, "sent" to progress.element, "total" to length))
    }
}
