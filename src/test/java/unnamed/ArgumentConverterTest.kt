/*
 * Checks ArgumentConverter's conversion kinds, the colour string forms and its errors, along with
 * the audio records' schemas and TypedArrayList. Kinds are numbered as the tests use them: 0 is
 * any value, 1 a colour, 2 a date, 3 a long, 4 a File, 5 a URI, 6 a Path, 7 a map, 8 a URL and 9 a
 * Uri. convert takes values already in bridge shape, while read wraps them in a Dynamic first.
 * Colour results are compared as ARGB ints.
 */
package unnamed

import android.graphics.Color
import android.net.Uri
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableMap
import expo.modules.audio.AudioStreamFileRecordingOptions
import expo.modules.audio.AudioStreamFileRecordingResult
import expo.modules.audio.AudioStreamFileRecordingStartResult
import expo.modules.kotlin.exception.DynamicCastException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.kotlin.records.Field
import java.io.File
import java.net.URI
import java.net.URL
import java.nio.file.Paths
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArgumentConverterTest {
    /**
     * The holder reads the application on each call, so converters that need a Context have one.
     */
    private val context = ConverterContext { RuntimeEnvironment.getApplication() }
    private fun convert(kind: Int, value: Any?) = ArgumentConverter(kind).convert(value, context, false)
    private fun read(kind: Int, value: Any?) = ArgumentConverter(kind).read(Dynamic(value), context, false)
    private fun argb(value: Any?) = (convert(1, value) as Color).toArgb()
    private fun parsed(text: String) = ArgumentConverter.parseColor(text).toArgb()

    @Test fun eachAudioRecordSharesOneSchemaNamingItsFields() {
        for (record in listOf(AudioStreamFileRecordingOptions(), AudioStreamFileRecordingResult(), AudioStreamFileRecordingStartResult())) {
            val fields = record.javaClass.declaredFields.filter { it.isAnnotationPresent(Field::class.java) }.map { it.name }
            assertEquals(fields.toSet(), record.introspectionData.fields.toSet())
            assertSame(record.introspectionData, record.javaClass.getDeclaredConstructor().newInstance().introspectionData)
        }
    }

    @Test fun convertAndReadGiveEveryKind() {
        // read(0) widens 2 to 2.0 and gives HashMap and ArrayList copies, which still compare
        // equal to the inputs.
        assertEquals(listOf("a", true, 2.0, hashMapOf("k" to 1.0), arrayListOf(1.0)),
            listOf("a", true, 2, mapOf("k" to 1.0), listOf(1.0)).map { read(0, it) })
        assertSame(context, convert(0, context))
        val green = 0xff00ff00.toInt()
        val white = mapOf("resource" to "android:color/white")
        // An int, a name, an RGB array and an Android resource map all give the same colour. White
        // is 0xffffffff, which is -1 as an int.
        assertEquals(listOf(green, green, green, -1), listOf(green, "lime", doubleArrayOf(0.0, 1.0, 0.0), ReadableMap(white)).map { argb(it) })
        assertEquals(listOf(green, green, 0x8000ff00.toInt(), -1),
            listOf(green.toDouble(), "#0f0", listOf(0.0, 1.0, 0.0, 0.5), white).map { (read(1, it) as Color).toArgb() })
        val day = LocalDate.of(2024, 5, 1)
        val epochDay = Instant.EPOCH.atZone(ZoneId.systemDefault()).toLocalDate()
        // A time with "Z" and one without both give 1 May. 0 milliseconds and 0.9 milliseconds
        // both fall on the epoch's day in the device time zone.
        assertEquals(listOf(day, day, epochDay, epochDay),
            listOf(convert(2, "2024-05-01T10:00:00Z"), read(2, "2024-05-01T10:00:00"), convert(2, 0L), read(2, 0.9)))
        // Epoch milliseconds overflow an int, so the bridge is asked for a long.
        assertEquals(listOf(ValueTypes.LONG, ValueTypes.STRING), ArgumentConverter(2).expectedTypes().possibleTypes.map { it.type })
        // 2.9 gives 2, so the fraction is cut off rather than rounded.
        assertEquals(listOf(2L, 2L), listOf(convert(3, 2.9), read(3, 2.9)))
        val path = "file:/tmp/a"
        val expected = mapOf(4 to File(path), 5 to URI(path), 6 to Paths.get(path), 8 to URL(path), 9 to Uri.parse(path))
        for ((kind, value) in expected) assertEquals(listOf(value, value), listOf(convert(kind, path), read(kind, path)))
        // The tests expect both a resource map and a plain map to give an empty map for kind 7.
        assertEquals(listOf(emptyMap<String, Any>(), emptyMap()), listOf(convert(7, ReadableMap(white)), read(7, white)))
    }

    @Test fun typedArrayListWrapsEachByte() {
        val list = TypedArrayList(JavaScriptTypedArray(byteArrayOf(1, 2, 3)))
        // Each byte becomes r15 of that byte, in the same order.
        assertEquals(r15(2), list.get(1))
        assertEquals(listOf(r15(1), r15(2), r15(3)), list.toList())
        // An Int16Array of two elements holds four bytes: index 2 is past its length, not past its bytes.
        val wide = TypedArrayList(JavaScriptTypedArray(byteArrayOf(1, 2, 3, 4), 2))
        for (i in listOf(-1, 2)) assertThrows(IndexOutOfBoundsException::class.java) { wide.get(i) }
    }

    @Test fun eachColourStringForm() {
        // " Red " is trimmed and lowercased before matching. For "hwb(0 20% 40%)", red is 1 × (1 −
        // 0.2 − 0.4) + 0.2 = 0.6, which is 153 or 0x99, while green and blue are 0.2, which is 51
        // or 0x33.
        val forms = mapOf(
            " Red " to 0xffff0000, "transparent" to 0L, "#0F8" to 0xff00ff88, "#0f88" to 0x8800ff88,
            "#00ff88" to 0xff00ff88, "#00ff8880" to 0x8000ff88, "rgb(255, 0, 0)" to 0xffff0000,
            "rgba(100%, 0%, 0%, 50%)" to 0x80ff0000, "rgb(255 0 0 / 0.5)" to 0x80ff0000,
            "hsl(120, 100%, 50%)" to 0xff00ff00, "hsla(240deg 100% 50% / 1)" to 0xff0000ff,
            "hwb(0 20% 40%)" to 0xff993333)
        // The text is passed as the assertion message, so a failure names the form that broke.
        for ((text, colour) in forms) assertEquals(text, colour.toInt(), parsed(text))
    }

    @Test fun hwbScalesOverfullSumsAndHslClampsPercentages() {
        // Whiteness and blackness add up to 150%, so the expected value scales each down to 50%,
        // giving mid grey 0x80.
        assertEquals(0xff808080.toInt(), parsed("hwb(0 75% 75%)"))
        // A saturation of 150% is clamped to 100%, so the result is pure red.
        assertEquals(0xffff0000.toInt(), parsed("hsl(0, 150%, 50%)"))
        // Lightness past 100% is clamped to white, and below 0% to black.
        assertEquals(listOf(-1, 0xff000000.toInt()), listOf(parsed("hsl(0, 100%, 150%)"), parsed("hsl(0, 100%, -20%)")))
    }

    @Test fun errorPaths() {
        // Two numbers are neither RGB nor RGBA, so they are rejected as an invalid argument.
        assertThrows(InvalidArgumentException::class.java) { convert(1, doubleArrayOf(1.0, 0.0)) }
        assertThrows(InvalidArgumentException::class.java) { read(1, listOf(1.0, 0.0)) }
        assertThrows(InvalidArgumentException::class.java) { read(0, null) }
        // A Boolean is no colour shape at all, so it fails as unexpected rather than invalid.
        assertThrows(UnexpectedException::class.java) { convert(1, true) }
        assertThrows(UnexpectedException::class.java) { read(2, true) }
        assertThrows(UnexpectedException::class.java) { read(1, mapOf("resource" to "android:color/none")) }
        // Text that is not a number, and a string that fits no colour form, both fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { read(3, "x") }
        assertThrows(IllegalArgumentException::class.java) { parsed("nope") }
        // A null File fails while casting, and a null map or Uri fails while casting the Dynamic.
        assertThrows(CastException::class.java) { read(4, null) }
        for (kind in listOf(7, 9)) assertThrows(DynamicCastException::class.java) { read(kind, null) }
        // With no Context to look anything up, an empty map gives null instead of throwing.
        assertNull(ArgumentConverter(1).convert(ReadableMap(mapOf()), ConverterContext { null }, false))
    }
}
