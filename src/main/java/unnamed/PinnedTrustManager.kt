/*
 * Trusts a server only when its certificate's SHA-256 digest equals a fixed pin.
 * PinnedTrustManager checks the chain during the handshake and records that a mismatch happened.
 * PinnedTrustWrapper uses the same check in place of host name matching. RequestCallback passes
 * the trust manager to the module's error path, which can read that record. PinnedHttpException
 * carries a string code with its message.
 */
package unnamed

import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

/** Trusts a server only when the SHA-256 of its certificate equals the pin. */
class PinnedTrustManager(private val pin: ByteArray) : X509TrustManager {
    /**
     * Atomic, so a value set during the handshake is seen by whichever thread later handles the
     * failure.
     */
    val mismatchDetected = AtomicBoolean(false)

    /**
     * The digest covers the certificate's full encoded form, not just its public key. A pin that
     * is not 32 bytes long can never match.
     */
    fun matches(certificate: Certificate?) =
        certificate != null && MessageDigest.getInstance("SHA-256").digest(certificate.encoded).contentEquals(pin)

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Only the first certificate in the chain is compared; any other certificates in the chain
        // are not read. An empty or null chain counts as a mismatch.
        if (!matches(chain?.firstOrNull())) {
            mismatchDetected.set(true)
            throw CertificateException("The certificate does not match the pin")
        }
    }

    /**
     * Always throws, so client certificates are never accepted.
     */
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) =
        throw CertificateException("Clients are not trusted")

    /**
     * An empty list, so no issuer is named to the peer.
     */
    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
}

/** The pin stands for the host name: a session is verified when its certificate matches the pin. */
class PinnedTrustWrapper(private val trustManager: PinnedTrustManager) : HostnameVerifier {
    /**
     * The host name argument is not read. A session with no peer certificate gives false.
     */
    override fun verify(hostname: String?, session: SSLSession?) =
        trustManager.matches(session?.peerCertificates?.firstOrNull())
}

/**
 * The code is a string, unlike MoveException's numeric code.
 */
class PinnedHttpException(val code: String, message: String) : Exception(message)
