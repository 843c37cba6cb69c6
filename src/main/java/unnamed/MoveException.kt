/*
 * An IOException from a move that carries a numeric code.
 */
package unnamed

import java.io.IOException

class MoveException(message: String, val code: Int) : IOException(message)
