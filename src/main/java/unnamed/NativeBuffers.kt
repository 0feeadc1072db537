/*
 * Allocates direct byte buffers in native order and views them as shorts, ints or floats; size
 * counts elements, so allocateFloat(3) reserves 12 bytes, and the typed views keep the native
 * order.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer

/**
 * Direct buffers in the platform's byte order, as OpenGL takes them; sizes count elements.
 */
object NativeBuffers {
    fun allocateByte(size: Int): ByteBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder())

    fun allocateShort(size: Int): ShortBuffer = allocateByte(size * 2).asShortBuffer()

    fun allocateInt(size: Int): IntBuffer = allocateByte(size * 4).asIntBuffer()

    fun allocateFloat(size: Int): FloatBuffer = allocateByte(size * 4).asFloatBuffer()
}
