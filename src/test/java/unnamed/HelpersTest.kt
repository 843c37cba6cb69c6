/*
 * Checks one behaviour per test: the glyph span's sizing and drawing, each SortComparator mode,
 * AndroidApiCompat against Robolectric's platform, the tag a WebViewCallbackRunnable passes on,
 * ListenerRegistry dispatch, TransformKey identity, the empty lookup and BinderHolder, and the
 * three outcomes of AbstractFileMover.move. Collaborators are anonymous objects that record what
 * is done to them in a list. Each test then compares that list or the returned value with the
 * expected one.
 */
package unnamed

import android.companion.virtual.VirtualDeviceManager
import android.companion.virtual.VirtualDeviceParams
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Gainmap
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Rational
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import org.robolectric.RuntimeEnvironment
import expo.modules.webview.DomWebView
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    // A flatbuffer table with width 80 at field 12 and height 70 at field 14.
    private fun span(): GlyphReplacementSpan {
        val b = ByteBuffer.allocate(24)
        shortArrayOf(16, 8, 0, 0, 0, 0, 4, 6).forEach { b.putShort(it) }
        b.putInt(16).putShort(80).putShort(70)
        return GlyphReplacementSpan(m15(m("abcdefgh".toCharArray(), Typeface.MONOSPACE), 3, dv2(b, 16)))
    }

    @Test fun glyphSpanScalesAndDraws() {
        val calls = mutableListOf<Any>()
        // Overrides only the two draw calls the span makes. It records the rectangle's x range
        // with the paint's colour and style, and the drawn characters with the typeface, so the
        // paint's state at each call is captured.
        val canvas = object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawRect(l: Float, t: Float, r: Float, b: Float, p: Paint) { calls.add(listOf(l, r, p.color, p.style)) }
            override fun drawText(t: CharArray, i: Int, n: Int, x: Float, y: Float, p: Paint) { calls.add(listOf(String(t, i, n), p.typeface)) }
        }
        val paint = TextPaint().apply { textSize = 70f; color = Color.RED; bgColor = Color.BLUE; style = Paint.Style.STROKE; typeface = Typeface.SERIF }
        val own = paint.fontMetricsInt
        val fm = Paint.FontMetricsInt()
        val s = span()
        // getSize scales the table's width 80 by the paint's line height over the table's height
        // 70, truncated to Int. A paint whose descent minus ascent were 35 would give 80 * 0.5 =
        // 40; at 84 it gives 96.
        val w = s.getSize(paint, "x", 0, 1, fm)
        assertEquals((80 * ((own.descent - own.ascent) / 70f)).toInt(), w)
        // getSize copies the paint's own ascent, descent, top and bottom into fm rather than
        // metrics of its own.
        assertEquals(listOf(own.ascent, own.descent, own.top, own.bottom), listOf(fm.ascent, fm.descent, fm.top, fm.bottom))
        s.draw(canvas, "x", 0, 1, 5f, 0, 50, 80, paint)
        // The background runs from x 5 to 5 + w and is filled in bgColor despite the STROKE style.
        // The text is "gh" in monospace, not the "x" passed in or serif. Afterwards draw must
        // leave the paint's colour, style and typeface as they were.
        assertEquals(listOf(listOf(5f, 5f + w, Color.BLUE, Paint.Style.FILL), listOf("gh", Typeface.MONOSPACE)), calls)
        assertEquals(listOf(Color.RED, Paint.Style.STROKE, Typeface.SERIF), listOf(paint.color, paint.style, paint.typeface))
    }

    @Test fun sortComparatorModes() {
        val (a, b) = listOf(object : SortEntry {}, object : SortEntry {})
        val keys = mapOf(a to 10, b to 9)
        // Mode 0 reads keys through the lambda; a with 10 sorting before b with 9 means larger
        // keys come first.
        assertTrue(SortComparator(0, { e: Any -> keys[e] }).compare(a, b) < 0)
        val text = SpannableString("hello")
        val (s1, s2) = List(2) { object : ClickableSpan() { override fun onClick(v: View) {} } }
        text.setSpan(s1, 3, 4, 0); text.setSpan(s2, 1, 2, 0)
        // Mode 1 orders spans by where they start in the text: s1 at 3 sorts after s2 at 1.
        assertTrue(SortComparator(1, text).compare(s1, s2) > 0)
        assertTrue(SortComparator(2, Rational(16, 9)).compare(Rational(2, 1), Rational(4, 3)) < 0)
        // Mode 3 ranks candidates against the owner's list x, y, z; an empty candidate makes
        // compare throw NoSuchElementException.
        val owner = SortComparator(3, PriorityOwner(listOf("x", "y", "z")))
        assertTrue(owner.compare(Candidate(listOf("z", "y")), Candidate(listOf("x"))) > 0)
        assertTrue(owner.compare(Candidate(listOf("x")), Candidate(listOf("x", "q"))) > 0)
        assertThrows(NoSuchElementException::class.java) { owner.compare(Candidate(listOf("x")), Candidate(emptyList())) }
    }

    @Test fun apiCompatReachesPlatform() {
        assertSame(AccessibilityAction.ACTION_SCROLL_IN_DIRECTION, AndroidApiCompat.getScrollInDirectionAction())
        val app = RuntimeEnvironment.getApplication()
        // Robolectric lets a virtual device be created under association id 1. The application
        // context reports device 0, and the context made for the device reports its id.
        val device = app.getSystemService(VirtualDeviceManager::class.java)!!.createVirtualDevice(1, VirtualDeviceParams.Builder().build())
        assertEquals(listOf(0, device.deviceId), listOf(app, app.createDeviceContext(device.deviceId)).map(AndroidApiCompat::getDeviceId))
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        assertFalse(AndroidApiCompat.hasGainmap(bitmap))
        bitmap.gainmap = Gainmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8))
        assertTrue(AndroidApiCompat.hasGainmap(bitmap))
    }

    @Test fun webViewRunnableHandsValueByTag() {
        val got = mutableListOf<Pair<Int, String>>()
        val view = DomWebView { tag, v -> got += tag to v }
        // The third argument picks the tag the callback receives: 0 arrives as 0 and 7 arrives as
        // 1.
        WebViewCallbackRunnable(view, "a", 0).run()
        WebViewCallbackRunnable(view, "b", 7).run()
        assertEquals(listOf(0 to "a", 1 to "b"), got)
    }

    @Test fun listenerRegistryEnqueuesForKnownContext() {
        val registry = ListenerRegistry()
        val entry = ListenerEntry()
        // The entry goes straight into the listeners map under ListenerKey("app"), so dispatch
        // finds it without any registration call; "other" has no entry and is ignored.
        @Suppress("UNCHECKED_CAST") (registry.listeners as MutableMap<Any, Any>)[ListenerKey("app")] = entry
        registry.dispatch("app", 80, true)
        registry.dispatch("other", 5, false)
        assertEquals(listOf(ListenerEvent(80, true)), entry.queue.toList())
    }

    /**
     * Equality is identity: a fresh key with the same defaults differs, and the hash is the
     * transformFn's hash.
     */
    @Test fun transformKeyIdentity() {
        val k = TransformKey()
        assertEquals(k, k)
        assertNotEquals(k, TransformKey())
        assertEquals(k.transformFn.hashCode(), k.hashCode())
        assertEquals("MetadataTransform(past=0, future=0, transformFn=${k.transformFn})", k.toString())
    }

    @Test fun emptyLookupAndBinderHolder() {
        assertFalse(EmptyLookup().isAvailable(0))
        assertNull(EmptyLookup().findEntry(3))
        val holder = BinderHolder()
        assertNull(holder.asBinder())
        val binder = android.os.Binder()
        holder.binder = binder
        assertSame(binder, holder.asBinder())
    }

    /**
     * Starts the block on the calling thread with an empty context. The continuation stores the
     * outcome, and getOrThrow rethrows a failure such as MoveException. The block must finish
     * without suspending, or result is still null at the !!.
     */
    private fun <T> runSuspend(block: suspend () -> T): T {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result!!.getOrThrow()
    }

    @Test fun fileMoverMoves() {
        val steps = mutableListOf<String>()
        val moved = Uri.parse("file:///new")
        // Builds a mover whose resolveUri gives resolved and whose source's delete returns
        // deletes; createMover throws, so any call to it fails the test.
        fun mover(resolved: Uri?, deletes: Boolean) = object : AbstractFileMover() {
            override val source = object : FileSource { override fun delete() = deletes.also { steps += "delete" } }
            override fun createMover(source: FileSource, request: MoveRequest) = error("not used")
            override fun resolveUri(mover: FileMover) = resolved
        }
        val request = MoveRequest {
            MoveRequest.MoverProvider { _, _ ->
                object : FileMover { override suspend fun transfer(source: FileSource) = moved.also { steps += "transfer" } }
            }
        }
        val given = Uri.parse("content://given")
        // A resolved URI is returned as is, with no transfer or delete. Only a null one makes move
        // transfer, then delete the source and return the transferred URI, as the steps list
        // shows.
        assertSame(given, runSuspend { mover(given, true).move(request) })
        assertSame(moved, runSuspend { mover(null, true).move(request) })
        assertEquals(listOf("transfer", "delete"), steps)
        // A delete that returns false turns a finished transfer into a MoveException.
        val e = assertThrows(MoveException::class.java) { runSuspend { mover(null, false).move(request) } }
        assertEquals("Failed to delete source after move", e.message)
    }
}
