// Stands in for Expo's DynamicCastException: a JavaScript value that is not of the type read.
package expo.modules.kotlin.exception

class DynamicCastException(type: String) : CodedException("ERR_DYNAMIC_CAST", "Cannot cast the value to $type")
