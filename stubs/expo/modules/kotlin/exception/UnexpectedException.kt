// Stands in for Expo's UnexpectedException: a failure the caller could not have caused.
package expo.modules.kotlin.exception

class UnexpectedException(message: String, cause: Throwable?) : CodedException("ERR_UNEXPECTED", message, cause)
