/*
 * Exposes a native module that tracks call time as spans and shows an ongoing notification. Spans
 * are stored as a JSON array in the mt_recording preferences, each holding start and end
 * milliseconds, where an end of -1 marks a span still open. syncRecordingWithAudioMode opens or
 * closes the last span from the AudioManager mode, on each posted tick and before spans returns
 * its list. notify stores the notification state and posts its display ahead of a tick on the main
 * thread, while stop clears the recording flag and closes any open span.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.ReactApplicationContext

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import org.json.JSONArray
import org.json.JSONObject

class MtRecordingModule : Module() {
    /**
     * Looked up on every access, so any call after the React context is gone throws rather than
     * using an old context.
     */
    private val context: ReactApplicationContext
        get() = appContext.reactContext ?: throw ContextLostException(2)

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var recording = false
    @Volatile private var state: RecordingState? = null
    /**
     * Runs once per post and does not repost itself; it does nothing once stop has cleared
     * recording.
     */
    private val tickTask = Runnable {
        if (!recording) return@Runnable
        syncRecordingWithAudioMode()
        refreshNotification()
    }

    override fun definition() = ModuleDefinition {
        Name("MtRecording")

        Function("start") {
            recording = true
            mainHandler.post(tickTask)
            null
        }

        Function("stop") {
            recording = false
            mainHandler.removeCallbacks(tickTask)
            // Close any open span and persist
            val prefs = context.getSharedPreferences("mt_recording", Context.MODE_PRIVATE)
            val json = prefs.getString("spans", "[]") ?: "[]"
            val arr = try { JSONArray(json) } catch (e: Exception) { JSONArray() }
            if (arr.length() > 0) {
                val last = arr.getJSONObject(arr.length() - 1)
                // An end below zero means the span is open; stamping now closes it, and a later
                // sync while still in a call would append a new span.
                if (last.getLong("end") < 0) {
                    last.put("end", System.currentTimeMillis())
                    saveSpans(arr)
                }
            }
            null
        }

        Function("spans") {
            // Force-sync from AudioManager before returning
            syncRecordingWithAudioMode()
            readSpans()
        }

        // whenTime arrives as a JavaScript number, so toLong drops any fraction, for example
        // 1700.9 becomes 1700 ms.
        Function("notify") { title: String, text: String, showWhen: Boolean, whenTime: Double ->
            state = RecordingState(title, text, showWhen, whenTime.toLong())
            recording = true
            // Both posts go to the main looper in order, so the notification is shown before the
            // tick compares its title.
            mainHandler.post { showNotification(state!!) }
            // Removing first leaves a single pending tick when notify is called again before the
            // last one ran.
            mainHandler.removeCallbacks(tickTask)
            mainHandler.post(tickTask)
            Unit
        }

        OnDestroy {
            mainHandler.removeCallbacks(tickTask)
        }
    }

    private fun refreshNotification() {
        val current = state ?: return
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If notification 2001 was dismissed, nothing is reposted here.
        val active = mgr.activeNotifications.find { it.id == 2001 } ?: return
        val currentTitle = active.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        if (currentTitle != current.title) {
            showNotification(current)
        }
    }

    /**
     * Locked on the module so two callers cannot both see no open span and each append one.
     */
    private fun syncRecordingWithAudioMode() = synchronized(this) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val inCall = audioManager.mode == AudioManager.MODE_IN_CALL ||
            audioManager.mode == AudioManager.MODE_IN_COMMUNICATION

        val arr = try {
            val prefs = context.getSharedPreferences("mt_recording", Context.MODE_PRIVATE)
            val json = prefs.getString("spans", "[]")
            JSONArray(json)
        } catch (e: Exception) { JSONArray() }

        val currentSpan = if (arr.length() > 0) arr.getJSONObject(arr.length() - 1) else null
        val spanOpen = currentSpan != null && currentSpan.getLong("end") < 0
        val now = System.currentTimeMillis()

        // Example: mode IN_CALL with last span {start 1000, end 1500} appends {start now, end -1};
        // when the mode returns to normal, that -1 becomes now.
        if (inCall && !spanOpen) {
            arr.put(JSONObject().put("start", now).put("end", -1L))
            saveSpans(arr)
        } else if (!inCall && spanOpen) {
            currentSpan!!.put("end", now)
            saveSpans(arr)
        }
    }

    private fun readSpans(): List<Map<String, Double>> {
        val arr = try {
            val prefs = context.getSharedPreferences("mt_recording", Context.MODE_PRIVATE)
            val json = prefs.getString("spans", "[]")
            JSONArray(json)
        } catch (e: Exception) { JSONArray() }
        return (0 until arr.length()).map { i ->
            val span = arr.getJSONObject(i)
            // Values become Double for the bridge; an open span reports end as -1.0.
            mapOf("start" to span.getLong("start").toDouble(), "end" to span.getLong("end").toDouble())
        }
    }

    private fun saveSpans(arr: JSONArray) {
        context.getSharedPreferences("mt_recording", Context.MODE_PRIVATE)
            .edit().putString("spans", arr.toString()).apply()
    }

    private fun showNotification(state: RecordingState) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent = launchIntent?.let {
            PendingIntent.getActivity(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // Channels exist only from API 26; older builders take no channel id.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel("mt_recording", "Recording", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, "mt_recording")
        } else {
            Notification.Builder(context)
        }

        builder
            .setContentTitle(state.title)
            .setContentText(state.text)
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setWhen(state.whenTime)
            .setShowWhen(state.showWhen)
            .setUsesChronometer(state.showWhen)

        try {
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mgr.notify(2001, builder.build())
        } catch (e: SecurityException) {}
    }
}
