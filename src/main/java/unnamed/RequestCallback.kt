/*
 * Provides OkHttp callbacks that settle a pinned request's promise. finish runs first on both
 * success and failure, so an upload leaves the module's maps before its promise settles. A failed
 * call is rejected through the module with the trust manager, so pin mismatches can be told apart.
 * An answer is resolved as a map of status, headers and body, unless the module reports the body
 * as too large.
 */
package unnamed

import expo.modules.kotlin.Promise
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/** Settles a request's promise with the server's answer: status, headers and body text. */
open class RequestCallback(
    val module: PinnedHttpModule,
    val promise: Promise,
    val trustManager: PinnedTrustManager
) : Callback {
    /**
     * Does nothing for plain requests; UploadCallback uses it to clean up.
     */
    open fun finish() {}

    override fun onFailure(call: Call, e: IOException) {
        // Cleanup runs before rejecting, so a JavaScript handler reacting to the rejection sees
        // the upload already gone.
        finish()
        PinnedHttpModule.rejectWithError(module, promise, trustManager, e)
    }

    override fun onResponse(call: Call, response: Response) {
        finish()
        // `use` closes the response on every path, including the early return when the body is too
        // large.
        response.use {
            // readBody returns null for an answer the module considers too large, and the promise
            // is then rejected with ERR_PIN_TOO_LARGE instead.
            val body = PinnedHttpModule.readBody(module, it)
                ?: return promise.reject("ERR_PIN_TOO_LARGE", "The answer is too large", null)
            promise.resolve(mapOf("status" to it.code, "headers" to it.headers.toMap(), "body" to body))
        }
    }
}

/** An upload's callback: forgets the upload when done. */
class UploadCallback(
    module: PinnedHttpModule,
    private val id: String,
    promise: Promise,
    trustManager: PinnedTrustManager
) : RequestCallback(module, promise, trustManager) {
    /**
     * Removing the id from `pendingKeys` too means a later upload reusing the id does not find an
     * old cancel.
     */
    override fun finish() {
        module.requests.remove(id)
        module.pendingKeys.remove(id)
    }
}
