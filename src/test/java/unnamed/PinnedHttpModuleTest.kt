/*
 * Runs PinnedHttpModule against PairedComputer, a local server whose url and certificate
 * fingerprint the calls pin to, and closes it after each test. Functions are called through the
 * definition that AppContext.register returns. Each call gives a PromiseResult that is awaited
 * only when the answer is needed, so tests can cancel, destroy or queue work while a call runs.
 */
package unnamed

import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.PromiseResult
import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinnedHttpModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = PairedComputer()
    private val context = AppContext(ReactApplicationContext(app))
    private val module = PinnedHttpModule()
    private val def = context.register(module)

    @After
    fun close() = server.close()

    /**
     * Returns the promise unawaited, so a test can start a call and await it later or never.
     */
    private fun call(f: String, vararg args: Any?) = PromiseResult().also { def.call(f, args.toList(), it) }
    /**
     * Defaults target the server's /echo path with its own fingerprint; later fields override
     * these through map +.
     */
    private fun request(vararg fields: Pair<String, Any?>) =
        call("request", mapOf("url" to "${server.url}/echo", "fingerprint" to server.fingerprint) + fields)
    /**
     * Byte i holds i truncated to a byte, so the pattern repeats every 256 bytes.
     */
    private fun file(name: String, size: Int) = File(app.filesDir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }
    private fun uri(file: File) = Uri.fromFile(file).toString()
    private fun upload(id: String, file: File = file("up.bin", 200_000)) = call(
        "upload",
        mapOf("id" to id, "url" to "${server.url}/up", "fileUri" to uri(file), "fingerprint" to server.fingerprint)
    )
    private fun failure(p: PromiseResult) = assertThrows(CodedException::class.java) { p.await() }

    @Test
    fun requestGetsAndPosts() {
        val get = request("headers" to mapOf("X-Note" to "hi")).await() as Map<*, *>
        assertEquals(200, get["status"])
        assertTrue((get["body"] as String).startsWith("GET /echo\n"))
        // The echo returns header names with only the first letter in capitals, here "X-note".
        assertTrue((get["body"] as String).contains("X-note: hi\n"))
        assertEquals("text/plain; charset=utf-8", (get["headers"] as Map<*, *>)["Content-type"])

        // The caller's Content-Length of 99 is not what arrives: "héllo" is 6 bytes in UTF-8,
        // since é takes two, and the server sees 6.
        val headers = mapOf("Content-Type" to "text/plain", "Content-Length" to "99")
        val post = request("method" to "POST", "body" to "héllo", "headers" to headers).await() as Map<*, *>
        val body = post["body"] as String
        assertTrue(body.startsWith("POST /echo\n"))
        assertTrue(body.contains("Content-type: text/plain\n"))
        assertTrue(body.contains("Content-length: 6\n"))
        assertTrue(body.endsWith("\n\nhéllo"))
    }

    @Test
    fun sha256FileHashesAFileOfTheApp() {
        val f = File(app.filesDir, "abc.txt").apply { writeText("abc") }
        // The expected value is the SHA-256 of "abc", the standard test vector, in lower-case hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", call("sha256File", uri(f)).await())
    }

    @Test
    fun uploadStreamsTheFileWithProgress() {
        val events = mutableListOf<Map<String, Any?>>()
        context.onEvent = { _, name, body -> if (name == "progress") events += body!! }
        val f = file("big.bin", 200_000)
        val body = (upload("u1", f).await() as Map<*, *>)["body"] as String
        // The server reports the byte count and hash it received, checked against sha256File of
        // the same file.
        assertTrue(body.contains("Bytes: 200000\nSHA-256: ${call("sha256File", uri(f)).await()}\n"))
        // Every progress event carries the id and the total 200000 as a Long. sent never decreases
        // and ends at the total, and requests is empty once the upload settles.
        assertTrue(events.all { it["id"] == "u1" && it["total"] == 200_000L })
        assertEquals(events.map { it["sent"] as Long }.sorted(), events.map { it["sent"] })
        assertEquals(200_000L, events.last()["sent"])
        assertTrue(module.requests.isEmpty())
    }

    @Test
    fun cancelStopsARunningUploadOrOneNotYetStarted() {
        // Cancelling an id before its upload starts resolves null, yet the later upload with that
        // id fails with ERR_PIN_NETWORK.
        assertNull(call("cancel", "early").await())
        assertEquals("ERR_PIN_NETWORK", failure(upload("early")).code)

        // Cancelling from a progress event stops the running upload the same way; both cases leave
        // requests and pendingKeys empty.
        context.onEvent = { _, _, _ -> call("cancel", "running") }
        assertEquals("ERR_PIN_NETWORK", failure(upload("running")).code)
        assertTrue(module.requests.isEmpty() && module.pendingKeys.isEmpty())
    }

    @Test
    fun destroyCancelsUploadsAndDropsQueuedCalls() {
        var queued: PromiseResult? = null
        context.onEvent = { _, _, _ ->
            if (queued == null) {
                // The sleep occupies the executor, so the request queued next is still waiting
                // when destroy runs. That request never settles, and await's check throws after
                // 1500 ms.
                module.executor.execute { runCatching { Thread.sleep(500) } }
                queued = request()
                def.destroy()
            }
        }
        assertEquals("ERR_PIN_NETWORK", failure(upload("u")).code)
        assertThrows(IllegalStateException::class.java) { queued!!.await(1500) }
        assertTrue(module.executor.isShutdown)
    }

    @Test
    fun invalidArgumentsAreRejected() {
        // A short fingerprint, a plain http url and the PUT method are each rejected as
        // ERR_PIN_INVALID.
        for (p in listOf(
            request("fingerprint" to "abc"),
            request("url" to "http://127.0.0.1/"),
            request("method" to "PUT")
        )) assertEquals("ERR_PIN_INVALID", failure(p).code)
        val outside = File(app.cacheDir, "x").apply { writeText("x") }
        val dir = File(app.filesDir, "dir").apply { mkdirs() }
        // A file in the cache, a path leaving filesDir through .. and a directory are all refused
        // by sha256File.
        for (f in listOf(outside, File(app.filesDir, "../cache/x"), dir)) {
            val e = failure(call("sha256File", uri(f)))
            assertEquals("ERR_PIN_INVALID" to "Not a recording of this app", e.code to e.message)
        }
    }

    @Test
    fun anotherCertificateOrNoServerFails() {
        // The closed server supplies a fingerprint the live server's certificate does not match,
        // and a url where nothing answers.
        val other = PairedComputer().apply { close() }
        assertEquals("ERR_PIN_MISMATCH", failure(request("fingerprint" to other.fingerprint)).code)
        assertEquals("ERR_PIN_NETWORK", failure(request("url" to other.url)).code)
    }
}
