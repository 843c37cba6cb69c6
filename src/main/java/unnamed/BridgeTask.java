/*
 * Deferred tasks whose invoke picks a case by tag and casts the three stored objects to that
 * case's types. Cases build a p2, swap an audio player's source, decode a stream, resolve a
 * generic supertype by reflection, and wrap a builder with a callback. Others send a
 * certificate-pinned GET or POST, hash a recorded file with SHA-256, or upload a file with
 * progress and cancellation. The three-argument constructor fixes tag 0, and the four-argument one
 * takes any tag. Throwables from any case escape unwrapped through sneakyThrow.
 */
package unnamed;

import android.util.Base64;

import com.norlanex.pinnedhttp.RequestOptions;
import com.norlanex.pinnedhttp.UploadOptions;

import expo.modules.audio.AudioPlayer;
import expo.modules.audio.AudioSource;
import expo.modules.kotlin.Promise;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

public final class BridgeTask implements Function0<Object> {
    /**
     * Selects the case in invoke: 0 to 6 have their own cases, and any other value runs the upload
     * case.
     */
    public final int tag;
    /**
     * The meaning of first, second and third depends on tag. A pairing that does not match that
     * case's casts fails with ClassCastException when invoke runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores owner in third, provider in first and key in second, which is the order that case 0
     * reads them back in.
     */
    public BridgeTask(q2 owner, xs2 provider, k37 key) {
        tag = 0;

        this.third = owner;
        this.first = provider;
        this.second = key;
    }

    @Override
    public Object invoke() {
        try {
            switch (tag) {
                case 0:
                    return new p2((q2) third, (xs2) first, (k37) second);
                case 1: {
                    fk fileHandler = (fk) third;
                    AudioPlayer player = (AudioPlayer) first;
                    Object source = player.X;
                    df1 core = (df1) source;
                    core.q1();
                    if (core.P.a(20)) {
                        AudioSource entry = (AudioSource) second;
                        // A null entry resets the player. s0 becomes 1, the core gets S(false) and
                        // then n, k0 is cleared and the handler's r runs, and no new source is
                        // built.
                        if (entry == null) {
                            player.s0 = 1;
                            df1 stoppedCore = (df1) source;
                            stoppedCore.S(false);
                            stoppedCore.n();
                            player.k0 = false;
                            fileHandler.r();
                        } else {
                            us entry2 = fk.f(fileHandler, entry);
                            df1 currentCore = (df1) source;
                            // The e0 flag is read before v0 swaps in the new source. S(true) is
                            // reissued only if the flag was set beforehand and the handler checks
                            // pass.
                            boolean playWhenReady = currentCore.e0();
                            if (entry2 != null) {
                                player.v0(entry2);
                                // A restart also needs u() to be true and either j set or a state
                                // other than bj.FAILED.
                                if (playWhenReady && fileHandler.u() && (fileHandler.j || fileHandler.s() != bj.FAILED)) {
                                    currentCore.S(true);
                                }
                            }
                        }
                    }

                    return Unit.INSTANCE;
                }
                case 2: {
                    hg2 decoder = (hg2) first;
                    ByteArrayInputStream inputStream = (ByteArrayInputStream) second;
                    return decoder.a(inputStream, ((xz0) ((r01) third).b.a).p);
                }
                case 3: {
                    vm2 fragment = (vm2) first;
                    jh2 type = (jh2) second;
                    mh2 header = (mh2) third;

                    // Finds the reflected generic supertype: holder is the supertype's classifier,
                    // and header.y is the Java class that declares it.
                    final lg0 holder = fragment.G().a();

                    Type superType = null;
                    if (holder instanceof l53) {
                        final Class superclass = x55.j((l53) holder);
                        if (superclass == null) {
                            throw new vo0("Unsupported superclass of " + type + ": " + holder);
                        }

                        Class fromClass = header.y;

                        // A direct superclass match uses the generic superclass. Otherwise the
                        // classifier must be an implemented interface, and the generic interface
                        // at the same index is taken, because getInterfaces and
                        // getGenericInterfaces list interfaces in the same declaration order.
                        if (Objects.equals(fromClass.getSuperclass(), superclass)) {
                            superType = fromClass.getGenericSuperclass();
                            superType.getClass();
                        } else {
                            Class[] interfaces = fromClass.getInterfaces();

                            final int index = kotlin.collections.ArraysKt.indexOf(interfaces, superclass);
                            if (index < 0)
                                throw new vo0("No superclass of " + type + " in Java reflection for " + holder);

                            superType = fromClass.getGenericInterfaces()[index];
                            superType.getClass();
                        }
                    } else {
                        // throwIllegalState throws IllegalStateException, so this path never
                        // returns a null superType.
                        kotlin.jvm.internal.Intrinsics.throwIllegalState("Supertype not a class: " + holder);
                    }

                    return superType;
                }
                case 4: {
                    go2 vm = (go2) first;
                    w34 observer = (w34) second;
                    d34 subscriber = (d34) third;

                    // The builder comes from vm's b.y, and o2 bundles all three inputs as the
                    // callback that us2 wraps.
                    xs2 builder = ((cd2) vm.b.y).a;

                    o2 callback = new o2(vm, observer, subscriber);
                    builder.getClass();

                    us2 wrapper = new us2(builder, callback);

                    return wrapper;
                }
                case 5: {
                    PinnedHttpModule module = (PinnedHttpModule) first;
                    RequestOptions options = (RequestOptions) second;
                    Promise promise = (Promise) third;

                    // The pin must be a raw SHA-256 digest (32 bytes)
                    byte[] pin = Base64.decode(options.getFingerprint(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    // The URL-safe alphabet is decoded without padding, so a 43-character
                    // fingerprint yields 32 bytes. A wrong length is rejected before any
                    // connection is opened.
                    if (pin.length != 32) {
                        throw new PinnedHttpException("ERR_PIN_INVALID", "The fingerprint is not a SHA-256");
                    }

                    PinnedTrustManager trustManager = new PinnedTrustManager(pin);

                    long connectDuration = (long) options.getConnectTimeoutMs();
                    long duration = (long) options.getTimeoutMs();

                    Request.Builder builder = PinnedHttpModule.buildRequest(options.getUrl(), options.getHeaders());
                    String method = options.getMethod();

                    // Only GET and POST pass. A null or any other method string throws
                    // ERR_PIN_INVALID before a client is built.
                    if (Objects.equals(method, "GET")) {
                        builder.method("GET", null);
                    } else if (Objects.equals(method, "POST")) {
                        String body = options.getBody();
                        byte[] bodyBytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);

                        MediaType contentType = PinnedHttpModule.parseContentType(options.getHeaders());
                        builder.method("POST", RequestBody.create(bodyBytes, contentType));
                    } else {
                        throw new PinnedHttpException("ERR_PIN_INVALID", "Unknown method");
                    }

                    // The last argument is connect plus read timeout; for example, 10000 ms plus
                    // 30000 ms gives 40000 ms.
                    OkHttpClient client = module.createClient(trustManager, connectDuration, duration, connectDuration + duration);

                    Call call = client.newCall(builder.build());
                    // enqueue returns at once, and this case never settles the promise;
                    // RequestCallback receives it together with the module and trust manager.
                    call.enqueue(new RequestCallback(module, promise, trustManager));

                    return Unit.INSTANCE;
                }
                case 6: {
                    Promise promise = (Promise) first;
                    PinnedHttpModule instance = (PinnedHttpModule) second;
                    String id = (String) third;

                    // Reads the file in 64 KiB chunks, so memory use stays fixed whatever the file
                    // size. The stream is closed even when read throws.
                    File file = instance.getRecordingFile(id);
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] buffer = new byte[65536];
                    try (FileInputStream stream = new FileInputStream(file)) {
                        while (true) {
                            int bytesRead = stream.read(buffer);
                            if (bytesRead < 0)
                                break;
                            digest.update(buffer, 0, bytesRead);
                        }
                    }

                    // A 32-byte digest resolves as 64 lowercase hex characters.
                    promise.resolve(ByteString.of(digest.digest()).hex());
                    return Unit.INSTANCE;
                }
                default: {
                    PinnedHttpModule module = (PinnedHttpModule) first;
                    UploadOptions options = (UploadOptions) second;
                    Promise promise = (Promise) third;

                    String id = options.getId();

                    // The pin must be a raw SHA-256 digest (32 bytes)
                    byte[] pin = Base64.decode(options.getFingerprint(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    if (pin.length != 32) {
                        throw new PinnedHttpException("ERR_PIN_INVALID", "The fingerprint is not a SHA-256");
                    }

                    PinnedTrustManager trustManager = new PinnedTrustManager(pin);

                    // The length is read once and shared by the request body and the progress
                    // callback. That callback also gets a LongRef that starts at 0.
                    File uploadFile = module.getRecordingFile(options.getFileUri());
                    long length = uploadFile.length();
                    Ref.LongRef progress = new Ref.LongRef();

                    RequestStream stream = new RequestStream(uploadFile, length, PinnedHttpModule.parseContentType(options.getHeaders()),
                            new UploadProgressCallback(length, progress, module, id));

                    long duration = (long) options.getStallTimeoutMs();

                    // The stall timeout is passed third, and the last argument is 0 instead of the
                    // connect-plus-read sum used by the plain request case.
                    OkHttpClient client = module.createClient(trustManager, (long) options.getConnectTimeoutMs(), duration, 0L);

                    Request.Builder builder = PinnedHttpModule.buildRequest(options.getUrl(), options.getHeaders());
                    builder.method("POST", stream);

                    Call call = client.newCall(builder.build());

                    // The call is stored before pendingKeys is checked, so a cancellation already
                    // recorded is applied at once via cancel.
                    module.getRequests().put(id, call);
                    if (module.getPendingKeys().contains(id)) {
                        call.cancel();
                    }

                    // enqueue still runs after cancel, so UploadCallback receives the cancelled
                    // call's failure.
                    call.enqueue(new UploadCallback(module, id, promise, trustManager));

                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Checked throwables from reflection, file I/O or MessageDigest leave invoke
            // unwrapped. sneakyThrow throws itself, so this throw is never reached.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * General constructor that takes first, second and third in order, with any tag.
     */
    public BridgeTask(Object first, Object second, Object third, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
