/*
 * Lets a package supply view managers and, optionally, application listeners.
 */
package unnamed

import android.app.Application
import com.norlanex.mobile.MainActivity

interface ViewPackage {
  fun createViewManagers(activity: MainActivity): List<Any>

  /** Listeners handed the application when it is created. */
  fun createApplicationListeners(): List<(Application) -> Unit> = emptyList()
}
