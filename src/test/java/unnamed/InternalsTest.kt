/*
 * Checks internal classes one behaviour per test. Collaborators are made with no-argument
 * constructors, their fields are set through apply, the code runs once and the same fields are
 * read back. BridgeTask is driven in each of its modes through its last constructor argument, and
 * ForwardingListener in two modes through its first.
 */
package unnamed

import expo.modules.audio.AudioPlayer
import expo.modules.audio.AudioSource
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCaptureResult

@RunWith(RobolectricTestRunner::class)
class InternalsTest {
    @Test fun decodeChecksBuffer() {
        val out = c43()
        val d = object : BufferDecoder() { override fun decodeBuffer(r: i43, b: ByteBuffer) = out }
        fun req(b: ByteBuffer) = i43().apply { Z = b }
        val a = ByteArray(4)
        assertSame(out, d.decode(req(ByteBuffer.wrap(a))))
        // decode passes only a heap buffer at position 0 whose array starts at offset 0. The wrap
        // moved to 1, the direct buffer with no array and the slice at array offset 1 each break
        // one of these, so each is rejected.
        for (b in listOf(ByteBuffer.wrap(a).position(1), ByteBuffer.allocateDirect(4), ByteBuffer.wrap(a, 1, 3).slice()))
            assertThrows(IllegalArgumentException::class.java) { d.decode(req(b)) }
    }

    @Test fun forwardingListenerPostsOrCountsDown() {
        val tasks = mutableListOf<Runnable>()
        // Mode 0 posts through the target's executor only while the weak reference still holds it;
        // the cleared one posts nothing, so exactly one task arrives.
        val p = p42().apply { y0 = Executor(tasks::add) }
        ForwardingListener(0, o42().apply { Z = WeakReference(p) }).c(bq1())
        ForwardingListener(0, o42().apply { Z = WeakReference<p42>(null) }).c(bq1())
        tasks.single().run()
        assertEquals(1, p.events)

        // With x 2 and y true, the callback runs on both calls without holding X's monitor, and
        // closed turns true only after the second. With x 1 and y left false, one call leaves it
        // open.
        val lock = dg1().apply { x = 2; y = true }
        val held = mutableListOf<Boolean>()
        lock.i0 = aq1 { held += Thread.holdsLock(lock.X) }
        val l = ForwardingListener(1, lock)
        l.c(bq1())
        held += lock.closed
        l.c(bq1())
        assertEquals(listOf(false, false, false, true), held + lock.closed)
        val open = dg1().apply { x = 1 }
        ForwardingListener(1, open).c(bq1())
        assertFalse(open.closed)
    }

    @Test fun frameInvokerSubscribesWhenEnabled() {
        val frame = Frame(ShadowCaptureResult.newCaptureResult())
        val owner = FrameContext(FrameNode())
        // Enabled, invoke returns a subscription holding the owner's node and a callback of frame
        // and owner; disabled, it registers no further callback on the node.
        val s = FrameInvoker(owner, true).invoke(frame) as FrameSubscription
        assertEquals(listOf(owner.node, frame, owner), listOf(s.node, s.callback.frame, s.callback.owner))
        FrameInvoker(owner, false).invoke(frame)
        assertEquals(listOf(s.callback), owner.node.callbacks)
    }

    @Test fun serializersOnlyThrow() {
        for (r in listOf<uc3>(FourFieldSerializerRegistration.INSTANCE, ReadingSerializerRegistration.INSTANCE)) {
            assertThrows(NullPointerException::class.java) { r.a(null, Any()) }
            assertThrows(ClassCastException::class.java) { r.a("x", Any()) }
        }
    }

    @Test fun typeSimplification() {
        val (k1, k2) = List(2) { oz4() }
        val both = va2(listOf(yh4(k1, true), yh4(k1, false), yh4(k2, false))).apply { a = yh4(k2, true) }
        // The two k1 entries that differ only in their flag merge into one with false, and a's
        // flag also ends false.
        val r = TypeHelpers.simplifyType(yh4(both, true), false).G() as va2
        assertEquals(listOf(yh4(k1, false), yh4(k2, false)), r.b.toList())
        assertEquals(yh4(k2, false), r.a)

        val plain = yh4(va2(listOf(yh4(k1, false))), true)
        // With one inner entry there is nothing to intersect, so collectIntersection gives null
        // and simplifyType returns c with the flag false.
        assertNull(TypeHelpers.collectIntersection(plain))
        assertEquals(yh4(plain.c, false), TypeHelpers.simplifyType(plain, false))
        my0(k1, true).let { assertSame(it, TypeHelpers.simplifyType(it, true)) }
        val error = yh4(null, false)
        // combine returns a first argument built with null unchanged; with that argument second,
        // the result pairs both, plain first.
        assertSame(error, TypeHelpers.combine(error, plain))
        assertSame(plain, (TypeHelpers.combine(plain, error) as f).first)
    }

    @Test fun syntheticMemberFilter() {
        val c = Thread.State::class.java
        // The synthetic $VALUES array every Java enum carries passes the filter; the ordinary
        // constant NEW does not.
        assertEquals(true, SyntheticMemberFilter.INSTANCE.invoke(c.getDeclaredField("\$VALUES")))
        assertEquals(false, SyntheticMemberFilter.INSTANCE.invoke(c.getField("NEW")))
    }

    /**
     * BridgeTask's last argument picks the work. Without one, it builds a holder of its three
     * arguments. With 2 it decodes a stream, with 3 it finds a supertype, with 4 it builds a
     * builder and callback, and with 1 it swaps an audio source.
     */
    @Test fun bridgeTaskBuildsDecodesAndFindsSupertypes() {
        val q = q2()
        val x = xs2()
        val k = k37()
        (BridgeTask(q, x, k).invoke() as p2).run { assertEquals(listOf(q, x, k), listOf(owner, provider, key)) }

        val r = r01().apply { b.a = xz0().apply { p = Charsets.UTF_16 } }
        val text = hg2 { s, o -> String(s.readBytes(), o as Charset) }
        // "hi" in UTF-16 is 6 bytes, a byte-order mark and two chars, and it decodes back to "hi"
        // with the UTF-16 charset set in r.
        assertEquals("hi", BridgeTask(text, ByteArrayInputStream("hi".toByteArray(Charsets.UTF_16)), r, 2).invoke())

        fun sup(c: lg0) = BridgeTask(yh4(oz4(c), false), jh2("T"), mh2(ArrayList::class.java), 3).invoke()
        // Mode 3 gives ArrayList's generic supertype whose raw class is the one passed in.
        // AbstractList is its superclass and RandomAccess its second interface, after List. Map
        // matches neither and is reported naming T.
        assertEquals(ArrayList::class.java.genericSuperclass, sup(l53(java.util.AbstractList::class.java)))
        assertEquals(ArrayList::class.java.genericInterfaces[1], sup(l53(java.util.RandomAccess::class.java)))
        assertTrue(assertThrows(vo0::class.java) { sup(l53(Map::class.java)) }.message!!.startsWith("No superclass of T"))
        assertTrue(assertThrows(vo0::class.java) { sup(l53(null)) }.message!!.startsWith("Unsupported"))
        assertThrows(IllegalStateException::class.java) { sup(lg0()) }

        val vm = go2().apply { b.y = cd2().apply { a = x } }
        val w = w34()
        val d = d34()
        (BridgeTask(vm, w, d, 4).invoke() as us2).run {
            assertEquals(listOf(x, vm, w, d), listOf(builder) + callback.run { listOf(model, observer, subscriber) })
        }
    }

    @Test fun replaceAudioSource() {
        val core = df1().apply { P.set(20); S(true) }
        val player = AudioPlayer(core).apply { k0 = true }
        val loader = fk().apply { status = bj.FAILED }
        BridgeTask(player, AudioSource("a.mp3"), loader, 1).invoke()
        assertEquals(listOf("a.mp3", false), listOf(core.media!!.uri, core.e0()))
        loader.j = true
        core.S(true)
        // With j set and S(true) again, b.mp3 replaces the media and e0 ends true; the next
        // source, whose uri is null, changes nothing.
        BridgeTask(player, AudioSource("b.mp3"), loader, 1).invoke()
        BridgeTask(player, AudioSource(null), loader, 1).invoke()
        assertEquals(listOf("b.mp3", true), listOf(core.media!!.uri, core.e0()))

        // A null source idles the core, clears k0, sets s0 to 1 and the loader to IDLE. e0 ends
        // false here but true once 20 is cleared from P.
        BridgeTask(player, null, loader, 1).invoke()
        assertEquals(listOf(true, false, false, 1, bj.IDLE), listOf(core.idle, core.e0(), player.k0, player.s0, loader.s()))
        core.P.clear(20)
        core.S(true)
        BridgeTask(player, null, loader, 1).invoke()
        assertTrue(core.e0())
    }
}
