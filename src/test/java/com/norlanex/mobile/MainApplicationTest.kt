/*
 * Checks MainApplication's start-up and MainActivity's behaviour under Robolectric. Each test gets
 * the application the runner created, whose onCreate has already run. Some tests call onCreate or
 * onConfigurationChanged again after adding listeners, tasks or actions to the shared singletons,
 * and count the results in `runs`. The @After step resets those singletons so no test sees
 * another's additions.
 */
package com.norlanex.mobile

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  // A getter, so each access returns the application of the test that is running.
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication
  private var runs = 0

  // setup() takes the activity through create, start and resume before it is returned.
  private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  // These objects live for the whole process, so anything one test adds would otherwise reach the
  // next.
  @After fun clear() {
    PackageCache.components = null
    StartupTasks.tasks.clear()
    Listeners.actions.clear()
  }

  @Test fun launchAppliesStableOverridesAndHandsListenersTheApp() {
    // These checks read state left by the runner's own start of the application.
    assertEquals(ReleaseChannel.STABLE, ChannelHolder.channel)
    assertTrue(SoLoader.libDir!!.isDirectory)
    assertEquals(DefaultFlagOverrides(0), ReactNativeFeatureFlagsCxxInterop.overrides)
    assertTrue(isEdgeToEdgeFeatureFlagOn)
    // Start-up collects the package listeners, and the shown packages supply none, so the cache
    // holds an empty list.
    assertEquals(emptyList<Any>(), PackageCache.components)
    val got = mutableListOf<Application>()
    // Both listeners append to the same list, so seeing the app twice proves each listener ran
    // once.
    PackageCache.components = listOf({ a -> got += a }, { a -> got += a })
    StartupTasks.tasks += { runs++ }
    // The second onCreate uses the listeners placed in the cache instead of collecting them again,
    // and runs the start-up task once.
    app.onCreate()
    assertEquals(listOf(app, app), got)
    assertEquals(1, runs)
  }

  @Test fun soLoaderFailureIsReportedAndSkipsTheRest() {
    // A plain file takes the place where the library directory should be. SoLoader then fails with
    // an IOException, and start-up stops before the flags and tasks.
    File(app.applicationInfo.dataDir, "lib-main").apply { deleteRecursively(); createNewFile() }
    ReactNativeFeatureFlagsCxxInterop.overrides = null
    isEdgeToEdgeFeatureFlagOn = false
    StartupTasks.tasks += { runs++ }
    app.onCreate()
    // Exactly one error is logged, and its throwable is that IOException.
    assertTrue(ShadowLog.getLogsForTag("ErrorReporter").single().throwable is IOException)
    assertNull(ReactNativeFeatureFlagsCxxInterop.overrides)
    assertFalse(isEdgeToEdgeFeatureFlagOn)
    // The start-up task never ran, so work after the failure was skipped.
    assertEquals(0, runs)
  }

  @Test fun reactHostIsBuiltOnFirstAccess() {
    // reactHost is a Lazy, and reading `value` is what builds it.
    assertFalse(app.reactHost.isInitialized())
    assertSame(app, app.reactHost.value.context)
    assertTrue(app.reactHost.isInitialized())
  }

  @Test fun configurationChangeRunsEachActionOncePerListener() {
    // Three listeners and one action give three runs, so each action runs once per cached
    // listener.
    PackageCache.components = List(3) { { _: Application -> } }
    Listeners.actions += { runs++ }
    app.onConfigurationChanged(Configuration())
    assertEquals(3, runs)
  }

  @Test fun themedAndBackMovesTaskToBackOnApi30() {
    val activity = launch()
    assertEquals(R.style.AppTheme, activity.themeResId)
    // SDK_INT is changed after launch, so only the Back handling sees API 30.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    activity.onBackPressed()
    assertTrue(shadowOf(activity).isTaskMovedToBack)
    assertFalse(activity.isFinishing)
  }

  @Test fun backFinishesOnApi31AndAbove() {
    val activity = launch()
    // With the runner's default SDK level, which this test treats as 31 or higher, Back finishes
    // the activity instead of moving the task back.
    activity.onBackPressed()
    assertFalse(shadowOf(activity).isTaskMovedToBack)
    assertTrue(activity.isFinishing)
  }

  // A smallest width of 320dp is treated as a phone.
  @Test @Config(qualifiers = "sw320dp") fun phonesLockPortrait() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launch().requestedOrientation)
  }

  // A smallest width of 600dp is treated as a tablet, and no orientation is requested.
  @Test @Config(qualifiers = "sw600dp") fun tabletsLeaveOrientationFree() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch().requestedOrientation)
  }
}
