/*
 * Checks assorted helpers: Lottie's gradient-fill and shape parsers, an integer value function,
 * two LongIterator adapters, direct NIO buffer builders, a fixed-offset binary entry reader and a
 * brightness transformation's cache key. Each test builds its input in memory or in a temp file,
 * then asserts on the result, including the defaults for missing keys and the errors for bad
 * input. The helpers json, longs and drain feed JSON text to Lottie's reader, feed literal longs
 * to the iterators, and collect an iterator's output into a list.
 */
package unnamed

import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.model.content.GradientType
import com.airbnb.lottie.parser.moshi.JsonReader
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.EOFException
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {
    /**
     * An okio Buffer lets Lottie's JsonReader read the text straight from memory.
     */
    private fun json(text: String) = JsonReader.of(Buffer().writeUtf8(text))

    /**
     * Yields the given longs in order. remove throws, so an adapter that removes from its source
     * would fail the test.
     */
    private fun longs(vararg values: Long) = object : LongIterators.AbstractLongIterator() {
        var i = 0
        override fun hasNext() = i < values.size
        override fun nextLong() = values[i++]
        override fun remove() = throw UnsupportedOperationException()
    }

    /**
     * Pulls values until hasNext is false; an iterator that never ends would hang here.
     */
    private fun drain(it: LongIterators.AbstractLongIterator) = buildList { while (it.hasNext()) add(it.nextLong()) }

    @Test
    fun gradientFillParserReadsLottieGradient() {
        // Per Lottie's format, p is 2 stops and k lists them as position,r,g,b: (0;1,0,0) is red
        // and (1;0,0,1) is blue. t:2 selects radial and r:2 selects even-odd.
        val reader = json("""{"nm":"Fill","g":{"p":2,"k":{"a":0,"k":[0,1,0,0,1,0,0,1]}},"o":{"a":0,"k":80},"t":2,
            "s":{"a":0,"k":[0,0]},"e":{"a":1,"k":[{"t":0,"s":[10,0]},{"t":20,"s":[30,0]}]},"r":2,"hd":true,"x":1}""")
        // parse continues from inside the object, so the opening brace is consumed first.
        reader.beginObject()
        val fill = GradientFillParser.parse(reader, LottieComposition())
        assertEquals("Fill", fill.name)
        assertEquals(GradientType.RADIAL, fill.gradientType)
        assertEquals(Path.FillType.EVEN_ODD, fill.fillType)
        assertTrue(fill.hidden)
        val stops = fill.colors.keyframes[0].startValue as GradientColor
        assertArrayEquals(floatArrayOf(0f, 1f), stops.positions, 0f)
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), stops.colors)
        assertEquals(80f, fill.opacity.keyframes[0].startValue)
        assertEquals(PointF(0f, 0f), fill.startPoint.keyframes[0].startValue)
        // Two keyframes make one run from (10,0) at frame 0 to (30,0) at frame 20.
        val end = fill.endPoint.keyframes.single()
        assertEquals(PointF(10f, 0f), end.startValue)
        assertEquals(PointF(30f, 0f), end.endValue)
        assertEquals(20f, end.endFrame)

        // With only t:1 set, everything else takes the parser's defaults: linear, winding, no
        // colours and not hidden.
        val plain = json("""{"t":1}""").apply { beginObject() }.let { GradientFillParser.parse(it, LottieComposition()) }
        assertEquals(GradientType.LINEAR, plain.gradientType)
        assertEquals(Path.FillType.WINDING, plain.fillType)
        assertNull(plain.colors)
        assertFalse(plain.hidden)
    }

    @Test
    fun shapeDataParserBuildsCurvesFromRelativeTangents() {
        // Tangents are relative to their vertex. Curve 0 leaves (0,0) with out-tangent (5,5),
        // giving control (5,5), and reaches (10,0) with in-tangent (-1,0), giving control (9,0).
        // The closing curve leaves (10,10) with (1,0), giving (11,10), and ends at (0,0).
        val reader = json("""[{"c":true,"v":[[0,0],[10,0],[10,10]],"i":[[0,0],[-1,0],[0,-1]],"o":[[5,5],[0,1],[1,0]]}]""")
        val shape = ShapeDataParser.INSTANCE.parse(reader, 1f)
        // The whole document has been consumed, including the enclosing array.
        assertEquals(JsonReader.Token.END_DOCUMENT, reader.peek())
        assertEquals(PointF(0f, 0f), shape.initialPoint)
        assertTrue(shape.isClosed)
        // Three vertices on a closed shape give three curves: two between neighbours and one back
        // to the start.
        assertEquals(3, shape.curves.size)
        with(shape.curves[0]) {
            assertEquals(PointF(5f, 5f), controlPoint1)
            assertEquals(PointF(9f, 0f), controlPoint2)
            assertEquals(PointF(10f, 0f), vertex)
        }
        with(shape.curves[2]) {
            assertEquals(PointF(11f, 10f), controlPoint1)
            assertEquals(PointF(0f, 0f), vertex)
        }
        val empty = ShapeDataParser.INSTANCE.parse(json("""{"c":true,"v":[],"i":[],"o":[]}"""), 1f)
        // With no vertices the result is empty and open, even though c is true.
        assertFalse(empty.isClosed)
        assertTrue(empty.curves.isEmpty())
        // Vertices without an i array are rejected.
        assertThrows(IllegalArgumentException::class.java) {
            ShapeDataParser.INSTANCE.parse(json("""{"v":[[0,0]],"o":[[0,0]]}"""), 1f)
        }
    }

    @Test
    fun integerValueFunctionAddsItsValueAndThrowsWithoutOne() {
        val function = IntegerValueFunction()
        // compute throws while no value is set. With value 5 it returns 20, which is 5 more than
        // 15, the point halfway between 10 and 20 at fraction 0.5.
        assertThrows(IllegalArgumentException::class.java) { function.compute(ValueContext(10, 20, 0.5f)) }
        function.value = 5
        assertEquals(20, function.compute(ValueContext(10, 20, 0.5f)))
    }

    @Test
    fun filteringIteratorStopsAfterFirstAccepted() {
        // Nothing is dropped: every value passes through until the first one the predicate
        // accepts, which is included, and then iteration stops. If no value is accepted, the whole
        // input passes.
        assertEquals(listOf(1L, 2L, 3L), drain(FilteringIterator(longs(1, 2, 3, 4, 5)) { it == 3L }))
        assertEquals(listOf(1L, 2L), drain(FilteringIterator(longs(1, 2)) { false }))
        assertEquals(emptyList<Long>(), drain(FilteringIterator(longs()) { true }))
    }

    @Test
    fun flatMappingIteratorEmitsEachIterableAndClosesIt() {
        val closed = mutableListOf<Long>()
        val mapped = mapOf(1L to longArrayOf(10), 2L to longArrayOf(), 3L to longArrayOf(30, 31))
        // Source 4 maps to null and is skipped, and source 2 maps to an empty iterable.
        val iterator = FlatMappingLongIterator(longs(1, 2, 4, 3)) { n ->
            mapped[n]?.let { values ->
                object : CloseableIterable {
                    override fun longIterator() = longs(*values)
                    override fun close() { closed += n }
                }
            }
        }
        // Until hasNext has run, nextLong throws instead of loading the first iterable.
        assertThrows(NoSuchElementException::class.java) { iterator.nextLong() }
        assertTrue(iterator.hasNext())
        assertEquals(10L, iterator.nextLong())
        assertTrue(iterator.hasNext())
        // The second hasNext moved past the spent iterable of 1 and the empty one of 2, closing
        // both. Iterable 3 is closed only once drained.
        assertEquals(listOf(1L, 2L), closed)
        assertEquals(listOf(30L, 31L), drain(iterator))
        assertEquals(listOf(1L, 2L, 3L), closed)
    }

    @Test
    fun buffersAreFlippedNativeCopies() {
        // The values are written and the buffer flipped, giving position 0 and limit 2. The buffer
        // is direct and in native byte order.
        val floats = floatBufferOf(1f, 2f)
        assertEquals(0, floats.position())
        assertEquals(2, floats.limit())
        assertEquals(2f, floats.get(1))
        assertTrue(floats.isDirect)
        assertEquals(ByteOrder.nativeOrder(), floats.order())
        assertEquals(3, intArrayOf(1, 2, 3).toIntBuffer().get(2))
        assertEquals(7.toShort(), shortBufferOf(7).get())
        assertEquals(0, byteArrayOf().toByteBuffer().limit())
    }

    @Test
    fun indexEntryReaderReadsFieldAt44InHeaderOrder() {
        val file = File.createTempFile("entries", ".bin").apply { deleteOnExit() }
        // Table at 16, entries of 64 bytes: entry 1's field starts at 16 + 64 + 44 = 124.
        file.writeBytes(ByteArray(124) + byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8))
        DataSource(RandomAccessFile(file, "r").channel).use { source ->
            assertEquals(0x0102030405060708L, IndexEntryReader(source, BinaryFormat.ReaderHeader(true, 16, 64), 1).value)
            assertEquals(0x0807060504030201L, IndexEntryReader(source, BinaryFormat.ReaderHeader(false, 16, 64), 1).value)
            // Entry 2's field would start at 16 + 128 + 44 = 188, past the 132-byte file, so the
            // constructor fails with EOFException.
            assertThrows(EOFException::class.java) { IndexEntryReader(source, BinaryFormat.ReaderHeader(true, 16, 64), 2) }
        }
    }

    @Test
    fun brightnessTransformationKeyFollowsBrightness() {
        fun key(t: BrightnessTransformation) = MessageDigest.getInstance("SHA-256").also { t.updateDiskCacheKey(it) }.digest()
        // The expected key is the SHA-256 of a fixed identifying text that ends with the
        // brightness 0.5. That is why a different brightness gives a different key, and why
        // equality follows brightness too.
        val expected = MessageDigest.getInstance("SHA-256")
            .digest("jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.10.5".toByteArray())
        assertArrayEquals(expected, key(BrightnessTransformation(0.5f)))
        assertFalse(key(BrightnessTransformation(0.5f)).contentEquals(key(BrightnessTransformation(0.2f))))
        assertEquals(BrightnessTransformation(0.5f), BrightnessTransformation(0.5f))
        assertNotEquals(BrightnessTransformation(0.5f), BrightnessTransformation(0.2f))
    }
}
