/*
 * Exercises MtRecordingModule through AppContext. Each call runs a module function, drains the
 * main looper so posted work runs, and awaits the promise. The module posts ongoing notification
 * 2001 on channel mt_recording. While the AudioManager mode is MODE_IN_CALL or
 * MODE_IN_COMMUNICATION, it keeps time spans as a JSON array under "spans" in the mt_recording
 * preferences. Tests set the audio mode first, then read the notification manager and the stored
 * JSON.
 */
package unnamed

import android.app.Notification
import android.app.Notification.*
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import com.norlanex.pinnedhttp.RequestOptions
import com.norlanex.pinnedhttp.UploadOptions
import expo.modules.audio.AudioStreamFileFormat
import expo.modules.audio.AudioStreamFileRecordingOptions
import expo.modules.audio.AudioStreamFileRecordingResult
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.PromiseResult
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.ModuleDefinition
import java.net.URL
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MtRecordingModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)!!
    private val nm = app.getSystemService(NotificationManager::class.java)!!
    private val def = AppContext(ReactApplicationContext(app)).register(MtRecordingModule())
    private val prefs = app.getSharedPreferences("mt_recording", Context.MODE_PRIVATE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Arguments go over as a list, as from JavaScript; idling before await lets work the function
     * posted to the main thread run first.
     */
    private fun call(f: String, vararg a: Any?, d: ModuleDefinition = def) =
        PromiseResult().also { d.call(f, a.toList(), it); idle() }.await()
    /**
     * The notification is found by its id, 2001; single fails if none or several are shown.
     */
    private fun shown() = nm.activeNotifications.single { it.id == 2001 }.notification
    private fun extra(k: String) = shown().extras.get(k)
    private fun spans() = JSONArray(prefs.getString("spans", "[]"))
    /**
     * Arguments are title, text, whether to show the time, and the base time 1000 ms that becomes
     * the notification's when.
     */
    private fun notify(w: Boolean = true) = call("notify", "T", "x", w, 1000.0)
    private fun inCall() { audio.mode = AudioManager.MODE_IN_CALL }

    @Test fun notifyShowsTheNotificationAndQueuesATick() {
        inCall()
        assertNull(notify())
        assertEquals("[T, x, true, true]", "${listOf(EXTRA_TITLE, EXTRA_TEXT, EXTRA_SHOW_WHEN, EXTRA_SHOW_CHRONOMETER).map(::extra)}")
        assertEquals(listOf("mt_recording", 1000L, true, true),
            shown().run { listOf(channelId, `when`, flags and FLAG_ONGOING_EVENT != 0, nm.getNotificationChannel(channelId) != null) })
        // Being in a call when notify runs records one span.
        assertEquals(1, spans().length())
        notify(false)
        assertEquals(false to false, extra(EXTRA_SHOW_WHEN) to extra(EXTRA_SHOW_CHRONOMETER))
    }

    @Test fun tickSyncsSpansAndRepostsOnlyAnotherTitle() {
        notify()
        val n = shown()
        // While 2001 still holds the module's notification, start leaves that same object in
        // place. Once another post titled Other replaces it, start posts the module's again with
        // title T.
        call("start")
        assertSame(n, shown())
        nm.notify(2001, Notification.Builder(app, "mt_recording").setContentTitle("Other").build())
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        call("start")
        assertEquals("T", "${extra(EXTRA_TITLE)}")
        assertEquals(-1L, spans().getJSONObject(0).getLong("end"))
    }

    @Test fun spansOpenAndCloseWithTheCall() {
        inCall()
        // An open span has end -1; numbers come back as Double, as JavaScript numbers do.
        assertEquals(listOf(-1.0), (call("spans") as List<Map<*, *>>).map { it["end"] })
        audio.mode = AudioManager.MODE_NORMAL
        val s = (call("spans") as List<Map<String, Double>>).single()
        assertTrue(s["end"]!! >= s["start"]!!)
    }

    @Test fun startRecordsWithoutNotifyAndStopEndsTicks() {
        inCall()
        call("start")
        assertEquals(1, spans().length())
        call("stop")
        assertTrue(spans().getJSONObject(0).getLong("end") >= 0)
        // This start is not drained before stop runs, and only one span exists afterwards.
        def.call("start", emptyList(), PromiseResult())
        call("stop")
        assertEquals(1, spans().length())
        // A span already closed, with end 2, is left as it is by stop.
        prefs.edit().putString("spans", """[{"start":1,"end":2}]""").commit()
        call("stop")
        assertEquals(2L, spans().getJSONObject(0).getLong("end"))
    }

    @Test fun destroyRemovesTheQueuedTick() {
        inCall()
        // destroy runs before the looper drains, so the tick notify posted never runs and no span
        // is written.
        def.call("notify", listOf("T", "x", true, 1000.0), PromiseResult())
        def.destroy()
        idle()
        assertEquals(0, spans().length())
    }

    @Test fun unparsableSpansCountAsNone() {
        // Unparsable stored JSON reads as an empty list, stop copes with it, and a later spans
        // call made in a call starts one new span.
        prefs.edit().putString("spans", "{oops").commit()
        assertEquals(emptyList<Any>(), call("spans"))
        call("stop")
        inCall()
        assertEquals(1, (call("spans") as List<*>).size)
    }

    @Test fun jsObjectBecomesARecord() {
        val d = ModuleDefinition {
            Function("f") { r: RequestOptions, u: UploadOptions, a: AudioStreamFileRecordingOptions, s: AudioStreamFileRecordingResult -> listOf(r, u, a, s) }
        }
        // Each JavaScript map becomes the record type of its parameter. Absent fields take
        // defaults: method GET, fileUri "", stallTimeoutMs 0.0 and directory null. 2048.0 becomes
        // Long 2048, and the uri string becomes a URL.
        val (r, u, a, s) = call("f", mapOf("url" to "https://h", "timeoutMs" to 5.0), mapOf("id" to "u1"),
            mapOf("format" to "pcm", "uri" to "file:/r.pcm"), mapOf("uri" to "file:///data/a.wav", "size" to 2048.0), d = d) as List<*>
        r as RequestOptions; u as UploadOptions; a as AudioStreamFileRecordingOptions; s as AudioStreamFileRecordingResult
        assertEquals(listOf(URL("file:///data/a.wav"), 2048L), listOf(s.uri, s.size))
        // A string URL cannot parse rejects the call with MalformedURLException's message, even
        // with null for the other records.
        val bad = assertThrows(CodedException::class.java) { call("f", null, null, null, mapOf("uri" to "not a url"), d = d) }
        assertEquals("no protocol: not a url", bad.message)
        assertEquals(listOf("https://h", "GET", 5.0), listOf(r.url, r.method, r.timeoutMs))
        assertEquals(listOf("u1", "", 0.0), listOf(u.id, u.fileUri, u.stallTimeoutMs))
        assertEquals(listOf(AudioStreamFileFormat.PCM, "pcm", "file:/r.pcm", null),
            listOf(a.format, a.format.getFileExtension(), "${a.uri}", a.directory))
    }
}
