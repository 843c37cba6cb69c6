/*
 * Throws the standard exceptions for an empty collection, an unmatched `when` and a bad argument.
 * Each returns Nothing, so callers can use them as expressions.
 */
package unnamed

object Failures {
  @JvmStatic
  fun emptyCollection(): Nothing = throw NoSuchElementException("Collection is empty.")

  @JvmStatic
  fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()

  /**
   * The value is appended straight after the message, with no separator.
   */
  @JvmStatic
  fun illegalArgument(message: String, value: Any?): Nothing = throw IllegalArgumentException(message + value)
}
