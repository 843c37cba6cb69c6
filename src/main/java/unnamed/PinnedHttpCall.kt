/*
 * Defines the pieces of the pinned HTTP module that run its work. PinnedHttpCall sends request,
 * sha256File and upload to the module's executor, so the JavaScript call returns at once and the
 * promise settles later. CancelFunction and DestroyAction act on the module's shared `requests`
 * map, `pendingKeys` set, lazy client and executor. Cancel records a key even before any call is
 * stored under it, and destroy empties both collections and stops the executor. BaseClientFactory
 * builds the plain OkHttpClient.
 */
package unnamed

import expo.modules.kotlin.Promise
import okhttp3.Call
import okhttp3.OkHttpClient

/** Runs request (0), sha256File (1) or upload (2) off the calling thread. */
class PinnedHttpCall(private val module: PinnedHttpModule, private val index: Int) : (Array<Any?>, Promise) -> Unit {
    override fun invoke(args: Array<Any?>, promise: Promise) {
        // index picks the task: 0 is request, 1 is sha256File and anything else is upload. The
        // last argument tells BridgeTask which of the three to run.
        val task = when (index) {
            0 -> BridgeTask(module, args[0], promise, 5)
            1 -> BridgeTask(promise, module, args[0], 6)
            else -> BridgeTask(module, args[0], promise, 7)
        }
        // invokeSafely gets the promise along with the task, so a failure on the executor thread
        // can still settle it.
        module.executor.execute { PinnedHttpModule.invokeSafely(module, promise, task) }
    }
}

/** The base client each pinned client is built from, so all share one dispatcher and pool. */
class BaseClientFactory : () -> OkHttpClient {
    /**
     * Each call builds a fresh client with OkHttp's default settings.
     */
    override fun invoke() = OkHttpClient()
}

/** cancel(id): the key is recorded before the call is looked up, as the upload stores its call before checking. */
class CancelFunction(private val module: PinnedHttpModule) : (Array<Any?>) -> Any? {
    override fun invoke(args: Array<Any?>): Any? {
        val id = args[0] as String
        // The id stays in `pendingKeys` until UploadCallback finishes that upload or the module is
        // destroyed.
        module.pendingKeys.add(id)
        (module.requests[id] as Call?)?.cancel()
        // Cancel resolves with no value whether or not a call was found.
        return Unit
    }
}

/** Module destroy: every running call is cancelled and the executor stopped. */
class DestroyAction(private val module: PinnedHttpModule) : () -> Unit {
    override fun invoke() {
        // The client is lazy; checking isInitialized keeps destroy from building a client only to
        // cancel nothing.
        if (module.clientHolder.isInitialized()) module.clientHolder.value.dispatcher.cancelAll()
        module.requests.clear()
        module.pendingKeys.clear()
        // shutdownNow also interrupts tasks that are running, so work queued after destroy is
        // never started.
        module.executor.shutdownNow()
    }
}
