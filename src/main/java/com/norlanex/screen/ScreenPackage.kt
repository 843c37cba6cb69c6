/*
 * Supplies one ScreenManager for the main activity and, as a side effect of that call, sets the
 * activity's orientation from the smallest screen width.
 */
package com.norlanex.screen

import android.app.Activity
import android.content.pm.ActivityInfo
import com.norlanex.mobile.MainActivity
import unnamed.ScreenManager
import unnamed.ViewPackage

class ScreenPackage : ViewPackage {
  override fun createViewManagers(activity: MainActivity): List<ScreenManager> =
      listOf(ScreenManager(this)).also { applyOrientation(this, activity) }

  companion object {
    /** Locks phones to portrait and leaves the orientation free on devices of 600dp and wider. */
    @JvmStatic
    fun applyOrientation(pkg: ScreenPackage, activity: Activity) {
      // The check is inclusive, so a 600dp device is left unspecified while a 599dp one is forced
      // to portrait.
      val orientation =
          if (activity.resources.configuration.smallestScreenWidthDp >= 600)
              ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
          else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      if (activity.requestedOrientation != orientation) {
        activity.requestedOrientation = orientation
      }
    }
  }
}
