// Stands in for Expo's CodedException: an error the JavaScript side receives with its code.
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable? = null) : Exception(message, cause)
