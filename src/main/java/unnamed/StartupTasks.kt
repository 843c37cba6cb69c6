/*
 * Holds the tasks that run once at start-up, in the order they were added.
 */
package unnamed

object StartupTasks {
  val tasks = mutableListOf<() -> Unit>()

  fun run() = tasks.forEach { it() }
}
