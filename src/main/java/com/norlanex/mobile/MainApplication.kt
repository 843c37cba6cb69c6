/*
 * Starts the app process: it picks a release channel, loads native libraries with SoLoader, and
 * applies React Native feature-flag overrides chosen by the channel. It then runs startup tasks
 * and hands the Application to each listener from the loaded packages. The listener list is built
 * once and kept in PackageCache.components. Both onCreate and onConfigurationChanged read that
 * cache, so whichever runs first fills it.
 */
package com.norlanex.mobile

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import unnamed.ChannelHolder
import unnamed.DefaultFlagOverrides
import unnamed.ErrorReporter
import unnamed.FlagOverrides
import unnamed.HostFactory
import unnamed.Listeners
import unnamed.PackageCache
import unnamed.PackageLoader
import unnamed.ReleaseChannel
import unnamed.StartupTasks

class MainApplication : Application() {
  /**
   * A Lazy object rather than a delegate, so callers read reactHost.value, and the host is built
   * on first access.
   */
  val reactHost = lazy {
    HostFactory.create(applicationContext)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Collect the listeners of all packages once and cache them.
    val listeners =
        PackageCache.components
            ?: PackageLoader.loadPackages().flatMap { it.createApplicationListeners() }.also {
              PackageCache.components = it
            }
    listeners.forEach { _ ->
      Listeners.actions.forEach { it.invoke() }
    }
  }

  override fun onCreate() {
    super.onCreate()
    // "stable" uppercases to STABLE, so valueOf succeeds; the catch also falls back to STABLE.
    ChannelHolder.channel =
        try {
          ReleaseChannel.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
          ReleaseChannel.STABLE
        }
    // If native libraries fail to load, the error is reported and the rest of startup is skipped,
    // including flags and listeners.
    try {
      SoLoader.init(this@MainApplication, OpenSourceMergedSoMapping)
    } catch (e: IOException) {
      ErrorReporter.report(e)
      return
    }
    val releaseChannel: ReleaseChannel = ChannelHolder.channel
    // Ordinal 0 gets the default overrides, and 1 and 2 get FlagOverrides built with 0 and 1; any
    // other ordinal is reported and ends startup early.
    when (releaseChannel.ordinal) {
      0 -> ReactNativeFeatureFlagsCxxInterop.override(DefaultFlagOverrides(0))
      1 -> ReactNativeFeatureFlagsCxxInterop.override(FlagOverrides(0))
      2 -> ReactNativeFeatureFlagsCxxInterop.override(FlagOverrides(1))
      else -> {
        ErrorReporter.reportUnknownChannel()
        return
      }
    }
    StartupTasks.run()
    setEdgeToEdgeFeatureFlagOn()
    // Collect the listeners of all packages once and cache them.
    val listeners =
        PackageCache.components
            ?: PackageLoader.loadPackages().flatMap { it.createApplicationListeners() }.also {
              PackageCache.components = it
            }
    listeners.forEach { listener ->
      listener(this)
    }
  }
}
