// Stands in for Expo's module host (expo-modules-core): a module, its definition built with the
// DSL, and calls by name with the JavaScript values converted to the declared argument types.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.Enumerable
import java.net.URL
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import unnamed.ArgumentConverter
import unnamed.ConverterContext

abstract class Module {
    lateinit var appContext: AppContext
    internal var moduleName = ""

    abstract fun definition(): ModuleDefinition

    fun sendEvent(name: String, body: Map<String, Any?>? = null) {
        appContext.onEvent?.invoke(moduleName, name, body)
    }
}

typealias FunctionBody = (Array<Any?>, Promise) -> Unit

class HostFunction(val argumentTypes: List<Class<*>>, val body: FunctionBody)

class ModuleDefinition(
    val name: String,
    private val functions: Map<String, HostFunction>,
    private val onDestroy: List<() -> Unit>
) {
    fun call(function: String, args: List<Any?>, promise: Promise) {
        val f = functions.getValue(function)
        try {
            // A missing argument becomes null here and a surplus one is dropped, unlike Expo,
            // which rejects a call whose argument count does not match.
            f.body(Array(f.argumentTypes.size) { convert(args.getOrNull(it), f.argumentTypes[it]) }, promise)
        } catch (e: CodedException) {
            promise.reject(e.code, e.message, e)
        } catch (e: Exception) {
            promise.reject("ERR_UNEXPECTED", e.message, e)
        }
    }

    fun destroy() = onDestroy.forEach { it() }
}

fun javaTypeOf(type: KType): Class<*> = (type.classifier as KClass<*>).javaObjectType

/** A sync function resolves its promise with what it returns. */
fun syncBody(body: (Array<Any?>) -> Any?, result: (Any?) -> Any?): FunctionBody = { args, promise ->
    promise.resolve(result(body(args)))
}

/** A JavaScript value (String, Double, Boolean, Map, List) as the declared type; a Long and a URL through the app's ArgumentConverter. */
fun convert(value: Any?, type: Class<*>): Any? = when {
    value is Number && type == Long::class.javaObjectType -> ArgumentConverter(3).convert(value.toDouble(), ConverterContext { null }, false)
    value is Number && type == Int::class.javaObjectType -> value.toInt()
    value is String && type == URL::class.java -> ArgumentConverter(8).convert(value, ConverterContext { null }, false)
    // A string that matches no constant fails here in `first` and is rejected as ERR_UNEXPECTED,
    // unlike Expo, which rejects it with its own enum error.
    value is String && Enumerable::class.java.isAssignableFrom(type) ->
        type.enumConstants.first { it.javaClass.getMethod("getValue").invoke(it) == value }
    value is Map<*, *> && Record::class.java.isAssignableFrom(type) ->
        type.getDeclaredConstructor().newInstance().also { record ->
            // Fields the object leaves out keep their defaults.
            type.declaredFields.filter { it.isAnnotationPresent(Field::class.java) && value.containsKey(it.name) }
                .forEach { it.isAccessible = true; it.set(record, convert(value[it.name], it.type.kotlin.javaObjectType)) }
        }
    else -> value
}

class ModuleDefinitionBuilder {
    var name = ""
    val functions = HashMap<String, HostFunction>()
    val onDestroy = ArrayList<() -> Unit>()

    fun Name(name: String) {
        this.name = name
    }

    fun Function(name: String, body: () -> Any?) = function(name, emptyList()) { body() }

    inline fun <reified A, reified B, reified C, reified D> Function(
        name: String,
        crossinline body: (A, B, C, D) -> Any?
    ) = function(name, listOf(typeOf<A>(), typeOf<B>(), typeOf<C>(), typeOf<D>())) {
        body(it[0] as A, it[1] as B, it[2] as C, it[3] as D)
    }

    fun function(name: String, types: List<KType>, body: (Array<Any?>) -> Any?) {
        // What returns Unit reaches JavaScript as undefined.
        functions[name] = HostFunction(types.map(::javaTypeOf), syncBody(body) { it.takeUnless { it == Unit } })
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy += body
    }

    fun build() = ModuleDefinition(name, functions, onDestroy)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block).build()
