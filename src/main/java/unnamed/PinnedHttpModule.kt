/*
 * Exposes an Expo native module that makes HTTPS calls to one paired computer whose certificate is
 * pinned. The module definition registers the asynchronous request, sha256File and upload
 * functions, a synchronous cancel function, a progress event and a module-destroy listener. The
 * companion helpers check request addresses and headers, cap how much of a response body is read,
 * and turn failures into promise rejections with ERR_PIN_* codes. getRecordingFile limits local
 * file access to the app's own files directory. createClient derives a TLS 1.3, HTTP/1.1 client
 * from one lazily built base client and pins it to a given trust manager.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.util.Log

import com.norlanex.pinnedhttp.RequestOptions
import com.norlanex.pinnedhttp.UploadOptions

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.File
import java.io.IOException
import java.net.Proxy
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import kotlin.reflect.typeOf

import okhttp3.ConnectionSpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion

@Suppress("unused")
class PinnedHttpModule : Module() {
    /**
     * Built on first access and then reused, so every client from createClient derives from this
     * one base instance.
     */
    val clientHolder = lazy(BaseClientFactory())

    /**
     * Has a single worker thread, so tasks given to it run one at a time in the order they are
     * submitted.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val requests =
        ConcurrentHashMap<String, Any>()

    val pendingKeys =
        ConcurrentHashMap.newKeySet<String>()

    override fun definition(): ModuleDefinition {
        // Paired with endSection in the finally block, so the trace section closes even when
        // building the definition throws.
        Trace.beginSection(
            TraceNames.sectionName("[ExpoModulesCore] " + ("${PinnedHttpModule::class.java}.ModuleDefinition"))
        )
        try {
            val builder = DefinitionBuilder(this, false)
            builder.name = "NorlaNexPinnedHttp"
            builder.events("progress")

            // Argument types are looked up in the shared cache and built lazily when missing
            val requestKey = Pair(RequestOptions::class, false)
            var requestArgument = ArgumentTypeCache.cache[requestKey]
            if (requestArgument == null) {
                // If the lazy type cannot be built, runCatching yields null and the eager
                // ArgumentTypes.fromKType form is used instead.
                val lazyType = runCatching {
                    LazyArgumentType(
                        TypeClassifiers.from(TypeDescriptors.of(RequestOptions::class.java, false, null)),
                        { typeOf<RequestOptions>() }
                    )
                }.getOrNull()
                requestArgument = ArgumentSpec(null, lazyType ?: ArgumentTypes.fromKType(typeOf<RequestOptions>()))
            }
            // All three async functions share the PinnedHttpCall type but get distinct indexes: 0
            // here, 1 for sha256File and 2 for upload.
            builder.asyncFunctions["request"] =
                AsyncFunctionSpec("request", arrayOf(requestArgument), PinnedHttpCall(this, 0), 0)

            // Uses the same (String, false) key as cancelKey, so both lookups read the same cache
            // entry.
            val hashKey = Pair(String::class, false)
            var hashArgument = ArgumentTypeCache.cache[hashKey]
            if (hashArgument == null) {
                val lazyType = runCatching {
                    LazyArgumentType(
                        TypeClassifiers.from(TypeDescriptors.string),
                        { typeOf<String>() }
                    )
                }.getOrNull()
                hashArgument = ArgumentSpec(null, lazyType ?: ArgumentTypes.fromKType(typeOf<String>()))
            }
            builder.asyncFunctions["sha256File"] =
                AsyncFunctionSpec("sha256File", arrayOf(hashArgument), PinnedHttpCall(this, 1), 0)

            val uploadKey = Pair(UploadOptions::class, false)
            var uploadArgument = ArgumentTypeCache.cache[uploadKey]
            if (uploadArgument == null) {
                val lazyType = runCatching {
                    LazyArgumentType(
                        TypeClassifiers.from(TypeDescriptors.of(UploadOptions::class.java, false, null)),
                        { typeOf<UploadOptions>() }
                    )
                }.getOrNull()
                uploadArgument = ArgumentSpec(null, lazyType ?: ArgumentTypes.fromKType(typeOf<UploadOptions>()))
            }
            builder.asyncFunctions["upload"] =
                AsyncFunctionSpec("upload", arrayOf(uploadArgument), PinnedHttpCall(this, 2), 0)

            val cancelKey = Pair(String::class, false)
            var cancelArgument = ArgumentTypeCache.cache[cancelKey]
            if (cancelArgument == null) {
                val lazyType = runCatching {
                    LazyArgumentType(
                        TypeClassifiers.from(TypeDescriptors.string),
                        { typeOf<String>() }
                    )
                }.getOrNull()
                cancelArgument = ArgumentSpec(null, lazyType ?: ArgumentTypes.fromKType(typeOf<String>()))
            }
            val returnTypes = ReturnTypeCache.converters
            var unitReturn = returnTypes[Unit::class.java]
            if (unitReturn == null) {
                val converter = ReturnConverters.find(Unit::class.java)
                    ?: ReturnConverters.create(Unit::class.java, null)
                unitReturn = ReturnType(converter)
                // Stored back into the shared map, so later definitions reuse this Unit converter
                // instead of building it again.
                returnTypes[Unit::class.java] = unitReturn
            }
            builder.syncFunctions["cancel"] =
                SyncFunctionSpec("cancel", arrayOf(cancelArgument), unitReturn, CancelFunction(this))

            val destroyEvent = LifecycleEvent.MODULE_DESTROY
            builder.lifecycleListeners[destroyEvent] = LifecycleListener(destroyEvent, DestroyAction(this))
            return builder.build()
        } finally {
            Trace.endSection()
        }
    }

    companion object {
        @JvmStatic
        fun rejectWithError(
            module: PinnedHttpModule,
            promise: Promise,
            trustManager: PinnedTrustManager,
            e: Exception
        ) {
            // The flag is read from the trust manager, so any failure after a pin mismatch reports
            // ERR_PIN_MISMATCH, even when the caught exception describes something else.
            return if (trustManager.mismatchDetected.get()) {
                promise.reject(
                    "ERR_PIN_MISMATCH",
                    "The certificate is not the paired computer's",
                    e
                )
            } else {
                promise.reject(
                    "ERR_PIN_NETWORK", e.message ?: "The connection failed", e
                )
            }
        }

        @JvmStatic
        fun invokeSafely(module: PinnedHttpModule, promise: Promise, action: () -> Any?) {
            // The PinnedHttpException catch comes first so that exception keeps its own code; any
            // other Exception becomes ERR_PIN_INVALID, and non-Exception throwables propagate.
            try {
                action.invoke()
            } catch (e: PinnedHttpException) {
                promise.reject(e.code, e.message, e)
            } catch (e: Exception) {
                promise.reject("ERR_PIN_INVALID", e.message, e)
            }
        }

        @JvmStatic
        fun readBody(module: PinnedHttpModule, response: Response): String? {
            // A response with no body, or with a body but no content type, yields an empty string
            // rather than null.
            val body = response.body ?: return ""
            val source = body.contentType()?.let { body.source() } ?: return ""

            // request() buffers up to 16 MiB plus one byte and returns true only if that many
            // bytes exist: a 16,777,217-byte body gives null, while exactly 16,777,216 bytes are
            // returned as a string.
            return if (source.request(16_777_216L + 1L)) {
                Log.w("PinnedHttpModule", "The answer is too large")
                null
            } else {
                body.string()
            }
        }

        @JvmStatic
        @Throws(PinnedHttpException::class)
        fun buildRequest(
            url: String,
            headers: Map<String, String>
        ): Request.Builder {
            // A malformed address and a plain http address both end in the same ERR_PIN_INVALID
            // error.
            val parsed = try {
                url.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                null
            }
            if (parsed == null || !parsed.isHttps) {
                throw PinnedHttpException(
                    "ERR_PIN_INVALID", "Only https addresses are allowed"
                )
            }

            val builder = Request.Builder()

            builder.url(parsed)
            // Content-Length is dropped under any casing, such as "content-length", so the
            // caller's headers never set the request length.
            headers.forEach { (name, value) ->
                if (!name.equals("Content-Length", ignoreCase = true)) {
                    builder.addHeader(name, value)
                }
            }

            return builder
        }

        @JvmStatic
        fun parseContentType(headers: Map<String, String>): MediaType? {
            // Header names match without regard to case, and the first entry in iteration order
            // wins; a value that is not a valid media type gives null.
            val value = headers.entries.firstOrNull {
                it.key.equals("Content-Type", ignoreCase = true)
            }?.value ?: return null

            return try {
                value.toMediaType()
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    @Throws(IOException::class, ContextLostException::class, PinnedHttpException::class)
    fun getRecordingFile(uri: String): File {
        // canonicalFile resolves ".." and symbolic links, so the containment check below sees the
        // real target path.
        val normalized = Uri.parse(uri).path?.let { File(it).canonicalFile }
            ?: throw PinnedHttpException(
                "ERR_PIN_INVALID", "Not a file"
            )

        val context: Context = appContext.reactContext ?: throw ContextLostException(2)
        val safeDirectory = context.filesDir.canonicalFile

        // The separator is appended so that a sibling such as ".../files2/a" does not pass a plain
        // prefix test on ".../files"; the directory itself and non-regular files are rejected too.
        if (!normalized.path.startsWith(safeDirectory.path + File.separator) || !normalized.isFile) {
            throw PinnedHttpException(
                "ERR_PIN_INVALID", "Not a recording of this app"
            )
        }

        return normalized
    }

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, PinnedHttpException::class)
    fun createClient(
        trustManager: PinnedTrustManager,
        connectTimeoutMs: Long,
        readWriteTimeoutMs: Long,
        callTimeoutMs: Long
    ): OkHttpClient {
        // Android 10 is API level 29; older devices fail before any TLS setup is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw PinnedHttpException(
                "ERR_PIN_UNSUPPORTED", "Connecting to a computer needs Android 10 or newer"
            )
        }

        // The only trust manager given is the pinned one, so server certificates are judged by it
        // alone.
        val sslContext = SSLContext.getInstance("TLSv1.3").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }

        // Keeps the MODERN_TLS cipher suites but allows only TLS 1.3, matching the protocol of the
        // SSL context above.
        val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).apply {
            tlsVersions(TlsVersion.TLS_1_3)
        }.build()

        // newBuilder leaves the base client unchanged, while the derived client shares its
        // connection pool and dispatcher.
        val builder = clientHolder.value.newBuilder()

        // Any change of the connection settings drops the cached routes
        // Any change of the connection settings drops the cached routes
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)

        // Hostname checks also go through the pinned trust manager, wrapped by PinnedTrustWrapper.
        builder.hostnameVerifier(PinnedTrustWrapper(trustManager))

        builder.connectionSpecs(listOf(connectionSpec))
        builder.protocols(listOf(Protocol.HTTP_1_1))

        // Ignores any system proxy, so connections go straight to the computer.
        builder.proxy(Proxy.NO_PROXY)

        // With redirects off, a 3xx response is returned as is and the call never moves to a
        // second host, and a failed connection is not retried on its own.
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        builder.retryOnConnectionFailure(false)

        // All timeouts are in milliseconds, and one value bounds both reads and writes;
        // callTimeout bounds the whole call, so 5000 means the call fails after five seconds in
        // total.
        val unit = TimeUnit.MILLISECONDS
        builder.connectTimeout(connectTimeoutMs, unit)
        builder.readTimeout(readWriteTimeoutMs, unit)
        builder.writeTimeout(readWriteTimeoutMs, unit)
        builder.callTimeout(callTimeoutMs, unit)

        return builder.build()
    }
}
