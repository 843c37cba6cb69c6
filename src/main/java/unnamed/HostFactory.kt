/*
 * Builds a ReactHost for the given context.
 */
package unnamed

import android.content.Context
import com.facebook.react.ReactHost

object HostFactory {
  fun create(context: Context) = ReactHost(context)
}
