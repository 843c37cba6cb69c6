/*
 * Defines how a JavaScript argument becomes one Kotlin value and the shared types that conversion
 * needs. An ArgumentType declares its bridge types through expectedTypes. It converts through
 * convert when the value already has one of those shapes, and through read when it arrives as a
 * Dynamic. forceConversion is passed to both. ConverterContext lets a conversion reach the app's
 * Context, and the exceptions here report bad input.
 */
package unnamed

import android.content.Context
import com.facebook.react.bridge.Dynamic
import expo.modules.kotlin.jni.ExpectedType

/** Turns a JavaScript value into one argument type, from a value already shaped to [expectedTypes] or from a Dynamic. */
abstract class ArgumentType {
  /**
   * When false, the argument type accepts no null; the tests show null input to such a converter
   * throwing.
   */
  open fun isNullable() = false
  /**
   * Tells the bridge which value shapes to deliver, so convert sees one of them.
   */
  abstract fun expectedTypes(): ExpectedType
  @Throws(Exception::class)
  abstract fun convert(value: Any?, context: ConverterContext, forceConversion: Boolean): Any?
  @Throws(Exception::class)
  abstract fun read(dynamic: Dynamic, context: ConverterContext, forceConversion: Boolean): Any?
}

/** What a conversion runs in: [holder] gives the app's context, null when there is none. */
class ConverterContext(@JvmField val holder: Holder) {
  /**
   * A fun interface, so a lambda such as `{ application }` or `{ null }` can be passed as the
   * holder.
   */
  fun interface Holder { fun getContext(): Context? }
}

/** The bridge types an argument can arrive as. */
enum class ValueTypes { ANY, INT, LONG, DOUBLE, STRING, PRIMITIVE_ARRAY, READABLE_MAP }

/**
 * Gives only the simple class name, without its package.
 */
object TypeNames {
  fun describe(type: Class<*>): String = type.simpleName
}

class InvalidArgumentException(message: String, cause: Throwable?) : Exception(message, cause) {
  /**
   * The code appears in the message; there is no cause.
   */
  constructor(code: Int) : this("Invalid argument (code $code)", null)
}

class CastException(message: String, cause: Throwable?) : Exception(message, cause)
