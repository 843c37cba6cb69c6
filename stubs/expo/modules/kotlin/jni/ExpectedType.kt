// Stands in for Expo's ExpectedType and SingleType: the bridge types an argument accepts.
package expo.modules.kotlin.jni

import unnamed.ValueTypes

class ExpectedType(vararg val possibleTypes: SingleType) {
  constructor(type: ValueTypes) : this(SingleType(type, null))
}

class SingleType(val type: ValueTypes, val parameters: Array<ExpectedType>?)
