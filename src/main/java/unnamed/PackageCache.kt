/*
 * Caches the application listeners of all packages, or null until they are collected.
 */
package unnamed

import android.app.Application

/** The application listeners of all packages, collected once. */
object PackageCache {
  var components: List<(Application) -> Unit>? = null
}
