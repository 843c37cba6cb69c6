/*
 * Holds the actions to run when the configuration changes.
 */
package unnamed

/** Actions run on a configuration change. */
object Listeners {
  val actions = mutableListOf<() -> Unit>()
}
