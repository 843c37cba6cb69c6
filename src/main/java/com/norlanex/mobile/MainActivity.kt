package com.norlanex.mobile

import android.os.Bundle
import unnamed.BaseActivity
import unnamed.PackageLoader

/**
 * On API 30 and below, back moves the task to the background instead of finishing the activity.
 */
class MainActivity : BaseActivity() {
  /**
   * On API 30 and below, sends the task to the back instead of running the default back handling.
   * Falls back to the default handling when the task cannot be moved.
   */
  override fun invokeDefaultOnBackPressed() {
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    super.invokeDefaultOnBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate so the activity is built with AppTheme.
    setTheme(R.style.AppTheme)
    // Passing null means saved instance state is never restored.
    super.onCreate(null)
    PackageLoader.loadPackages().forEach { it.createViewManagers(this) }
  }
}
