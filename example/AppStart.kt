/*
 * Starts the app under Robolectric, drives the pinned HTTP module against a paired computer, then
 * drives the recording module through a call. The runner builds MainApplication and MainActivity
 * from the manifest. An AppContext built on that application stands in for the JavaScript side and
 * registers each module. `call` then invokes module functions by name and prints each promise's
 * result or rejection. The HTTP calls run before the recording module exists, because the computer
 * is closed when its block ends and the HTTP module is destroyed inside that block.
 */
package com.norlanex.mobile

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.PromiseResult
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MtRecordingModule
import unnamed.PairedComputer
import unnamed.PinnedHttpModule

/**
 * The start: Android (here Robolectric) launches MainApplication and MainActivity from the manifest;
 * then this plays the JavaScript side, which can't run here, and calls each module function by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun start() {
    // The runner has already created this application, so its onCreate has run before the test
    // body starts.
    val app = RuntimeEnvironment.getApplication() as MainApplication
    println("Launched ${app.javaClass.name} (${app.packageName})")
    // setup() takes the activity through create, start and resume, so its theme and requested
    // orientation are final when printed.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    println("Started ${activity.javaClass.simpleName}, theme ${activity.resources.getResourceEntryName(activity.themeResId)}, requested orientation ${activity.requestedOrientation}")

    // Module events arrive through onEvent, which prints the module, the event name and its body.
    val host = AppContext(ReactApplicationContext(app))
    host.onEvent = { module, event, body -> println("  event $module.$event $body") }
    // The paired computer is closed by `use` when the block ends, even if a call throws.
    PairedComputer().use { computer ->
      println("Paired computer at ${computer.url}, fingerprint ${computer.fingerprint}")
      // Every HTTP call below passes the computer's own fingerprint as the pin, except the last
      // one.
      val pinned = host.register(PinnedHttpModule())
      val pin = computer.fingerprint
      call(pinned, "request", mapOf("url" to "${computer.url}/status", "fingerprint" to pin))
      call(pinned, "request", mapOf("url" to "${computer.url}/notes", "method" to "POST", "fingerprint" to pin,
          "headers" to mapOf("Content-Type" to "application/json"), "body" to "{\"note\":\"hello\"}"))
      // The file holds 16 characters repeated 2,000 times, which is 32,000 bytes. That is large
      // enough for the upload to report progress events.
      val recording = File(app.filesDir, "call.wav").apply { writeBytes("RIFF-call-audio-".repeat(2_000).toByteArray()) }
      call(pinned, "sha256File", recording.toURI().toString())
      call(pinned, "upload", mapOf("id" to "up-1", "url" to "${computer.url}/upload", "fileUri" to recording.toURI().toString(),
          "fingerprint" to pin, "headers" to mapOf("Content-Type" to "audio/wav")))
      // The cancel for "up-2" comes before that upload starts. CancelFunction records the key even
      // though no call is stored under it yet.
      call(pinned, "cancel", "up-2")
      call(pinned, "upload", mapOf("id" to "up-2", "url" to "${computer.url}/upload", "fileUri" to recording.toURI().toString(),
          "fingerprint" to pin))
      // The pin is one letter repeated 43 times rather than the computer's fingerprint, so this
      // shows the path a pin mismatch takes.
      call(pinned, "request", mapOf("url" to "${computer.url}/status", "fingerprint" to "A".repeat(43)))
      // Destroy cancels whatever is still running and stops the module's executor.
      pinned.destroy()
    }

    // The phone enters a call, as Android's AudioManager would report it.
    (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = AudioManager.MODE_IN_CALL
    // The module is registered after the audio mode is set, so it starts out seeing an ongoing
    // call.
    val mt = host.register(MtRecordingModule())
    // The arguments are title, text, whether to show the time, and that time as epoch milliseconds
    // in a Double, the number type the JavaScript bridge carries.
    call(mt, "notify", "Recording", "Call in progress", true, System.currentTimeMillis().toDouble())
    // single() fails unless exactly one notification is active, so this also checks that notify
    // posted exactly one.
    val shown = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.single()
    println("  notification ${shown.id}: ${shown.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}, ${shown.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")
    // The spans are read once while the call is active and again after the mode returns to normal
    // and recording stops.
    call(mt, "start")
    call(mt, "spans")
    (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode = AudioManager.MODE_NORMAL
    call(mt, "stop")
    call(mt, "spans")
    mt.destroy()
  }

  /**
   * Each call blocks until its promise settles or 30 seconds pass. Calling functions one after
   * another this way keeps the printed order fixed.
   */
  private fun call(module: ModuleDefinition, function: String, vararg args: Any?) {
    val promise = PromiseResult()
    module.call(function, args.toList(), promise)
    // Work posted to the main looper runs only when the test idles it. Without this, a function
    // that settles its promise from the main thread would leave await to time out.
    shadowOf(Looper.getMainLooper()).idle()
    try {
      // Long answers (the server echoes what it got) are cut for the screen.
      println("${module.name}.$function -> ${promise.await(30_000).toString().replace("\n", " | ").take(400)}")
    } catch (e: CodedException) {
      // A rejection reaches the test as a CodedException, so a failing function prints its code
      // instead of ending the test.
      println("${module.name}.$function rejected ${e.code}: ${e.message}")
    }
  }
}
