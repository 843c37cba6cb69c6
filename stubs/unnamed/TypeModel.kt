// Stands in for a Kotlin reflection library's type model: vm2 a type (its constructor and whether it
// is marked nullable), r35 an unwrapped one, yh4 a simple one, my0 a flexible one, f a simple type
// combined with another; oz4 a type constructor naming its classifier lg0 (l53 a class one, whose Java
// class x55.j gives), va2 an intersection of supertypes; i53, ms6 and x05 the checks TypeHelpers asks;
// jh2 a reflected type, mh2 a reflected class y, vo0 the library's internal error.
package unnamed

import java.util.Objects

open class vm2(val c: oz4?, val n: Boolean) {
    fun G() = c
    fun c0() = this as r35
    override fun equals(other: Any?) = other is vm2 && other.c == c && other.n == n
    override fun hashCode() = Objects.hash(c, n)
}

open class r35(c: oz4?, n: Boolean) : vm2(c, n) {
    open fun g0(nullable: Boolean): r35 = yh4(c, nullable)
}

open class yh4(c: oz4?, n: Boolean) : r35(c, n)

class my0(c: oz4?, n: Boolean) : r35(c, n)

class f(val first: yh4, val second: yh4) : yh4(first.c, first.n)

open class oz4(private val classifier: lg0? = null) {
    fun a() = classifier
}

class va2(@JvmField val b: Collection<vm2>) : oz4() {
    @JvmField var a: vm2? = null
    fun e() = yh4(this, false)
}

open class lg0

class l53(val jClass: Class<*>?) : lg0()

object x55 { @JvmStatic fun j(type: l53) = type.jClass }

/** A flexible type needs no further simplifying. */
object i53 { @JvmStatic fun l(type: r35, simplifyArguments: Boolean) = type as? my0 }

/** A type without a constructor is an error type, kept as it is. */
object ms6 { @JvmStatic fun a(type: yh4) = type.c == null }

/** A type marked nullable is rewritten as not null. */
object x05 { @JvmStatic fun e(type: vm2) = type.n }

class jh2(private val name: String) { override fun toString() = name }

class mh2(@JvmField val y: Class<*>)

class vo0(message: String) : Error(message)
