// Stands in for Expo's module host internals (expo-modules-core) that PinnedHttpModule builds its
// definition with: function and argument specs, type and return-converter caches, lifecycle
// listeners. They build the same ModuleDefinition as the DSL.
package unnamed

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.HostFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.javaTypeOf
import expo.modules.kotlin.modules.syncBody
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

class LazyArgumentType(val javaType: Class<*>, kType: () -> KType) {
    val kType by lazy(kType)
}

class ArgumentSpec(val name: String?, val type: LazyArgumentType)

object TypeDescriptors {
    val string: Class<*> = String::class.java

    fun of(type: Class<*>, nullable: Boolean, parameters: Any?): Class<*> = type
}

object TypeClassifiers {
    fun from(descriptor: Class<*>) = descriptor
}

object ArgumentTypes {
    fun fromKType(type: KType) = LazyArgumentType(javaTypeOf(type)) { type }
}

object ArgumentTypeCache {
    val cache = ConcurrentHashMap<Pair<KClass<*>, Boolean>, ArgumentSpec>()
}

class ReturnType(val converter: (Any?) -> Any?)

object ReturnTypeCache {
    val converters = ConcurrentHashMap<Class<*>, ReturnType>()
}

object ReturnConverters {
    // Unit reaches JavaScript as undefined.
    fun find(type: Class<*>): ((Any?) -> Any?)? = if (type == Unit::class.java) { _ -> null } else null

    fun create(type: Class<*>, parameters: Any?): (Any?) -> Any? = { it }
}

class AsyncFunctionSpec(val name: String, val arguments: Array<ArgumentSpec>, val body: (Array<Any?>, Promise) -> Unit, queue: Int)

class SyncFunctionSpec(val name: String, val arguments: Array<ArgumentSpec>, val returnType: ReturnType, val body: (Array<Any?>) -> Any?)

enum class LifecycleEvent { MODULE_DESTROY }

class LifecycleListener(val event: LifecycleEvent, val action: () -> Unit)

object TraceNames {
    // Trace section names are at most 127 characters.
    fun sectionName(name: String) = name.take(127)
}

class DefinitionBuilder(module: Module, lazy: Boolean) {
    var name = ""
    val eventNames = ArrayList<String>()
    val asyncFunctions = LinkedHashMap<String, AsyncFunctionSpec>()
    val syncFunctions = LinkedHashMap<String, SyncFunctionSpec>()
    val lifecycleListeners = LinkedHashMap<LifecycleEvent, LifecycleListener>()

    fun events(vararg names: String) {
        eventNames += names
    }

    fun build() = ModuleDefinition(
        name,
        asyncFunctions.mapValues { (_, f) -> HostFunction(f.arguments.map { it.type.javaType }, f.body) } +
            syncFunctions.mapValues { (_, f) -> HostFunction(f.arguments.map { it.type.javaType }, syncBody(f.body, f.returnType.converter)) },
        lifecycleListeners.values.filter { it.event == LifecycleEvent.MODULE_DESTROY }.map { it.action }
    )
}
