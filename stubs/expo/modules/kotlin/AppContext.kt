// Stands in for Expo's module host (expo-modules-core): the app context modules are registered
// with, and the promise a function settles, which the JavaScript side awaits.
package expo.modules.kotlin

import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AppContext(val reactContext: ReactApplicationContext?) {
    var onEvent: ((module: String, event: String, body: Map<String, Any?>?) -> Unit)? = null

    fun register(module: Module): ModuleDefinition {
        module.appContext = this
        return module.definition().also { module.moduleName = it.name }
    }
}

interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?, cause: Throwable?)
}

class PromiseResult : Promise {
    private val settled = CountDownLatch(1)
    var value: Any? = null
        private set
    var code: String? = null
        private set
    var message: String? = null
        private set

    override fun resolve(value: Any?) = settle { this.value = value }

    override fun reject(code: String, message: String?, cause: Throwable?) = settle {
        this.code = code
        this.message = message
    }

    // Only the first answer counts, as with a JavaScript promise.
    private fun settle(set: () -> Unit) = synchronized(this) {
        if (settled.count > 0) set().also { settled.countDown() }
    }

    fun await(timeoutMs: Long = 10_000): Any? {
        check(settled.await(timeoutMs, TimeUnit.MILLISECONDS)) { "The promise was not settled" }
        code?.let { throw CodedException(it, message) }
        return value
    }
}
