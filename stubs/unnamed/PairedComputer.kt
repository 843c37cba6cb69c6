// Stands in for the paired computer: the HTTPS server PinnedHttpModule talks to. A JDK HttpsServer on
// 127.0.0.1 (free port), TLS 1.3 only, with a self-signed certificate from okhttp-tls's HeldCertificate.
// It answers every request from what it received: the method and path, the request headers, the byte
// count and SHA-256 of the body, then the body itself.
package unnamed

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsParameters
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString.Companion.toByteString

class PairedComputer : Closeable {
    private val certificate = HeldCertificate.Builder().build()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** SHA-256 of the certificate, base64url without padding: what the app is paired with. */
    val fingerprint: String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.certificate.encoded))
    val url: String

    init {
        val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext()
        server.httpsConfigurator = object : HttpsConfigurator(tls) {
            override fun configure(params: HttpsParameters) {
                params.protocols = arrayOf("TLSv1.3")
            }
        }
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val answer = buildString {
                append("${exchange.requestMethod} ${exchange.requestURI}\n")
                exchange.requestHeaders.forEach { (name, values) -> append("$name: ${values.joinToString()}\n") }
                append("Bytes: ${body.size}\nSHA-256: ${body.toByteString().sha256().hex()}\n\n")
                append(String(body))
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        url = "https://127.0.0.1:${server.address.port}"
    }

    override fun close() = server.stop(0)
}
