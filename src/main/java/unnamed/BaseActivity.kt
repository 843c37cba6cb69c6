/*
 * Passes Back through an overridable hook, so a subclass can replace the default handling and
 * still call it.
 */
package unnamed

import android.app.Activity

/** Back reaches the default handling through [invokeDefaultOnBackPressed], which subclasses override. */
open class BaseActivity : Activity() {
  @Deprecated("Deprecated in Java")
  override fun onBackPressed() = invokeDefaultOnBackPressed()

  /**
   * Calls Activity's own onBackPressed, so an override can fall back to the platform behaviour.
   */
  open fun invokeDefaultOnBackPressed() = super.onBackPressed()
}
