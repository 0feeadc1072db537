/*
 * Copies primitive arrays into buffers from NativeBuffers and flips them, leaving position 0 and
 * limit equal to the array size so that reads start at the first element. The vararg builders
 * first copy their arguments, so the buffer does not share storage with the caller's array.
 */
package unnamed

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer

fun ShortArray.toShortBuffer(): ShortBuffer {
    val buffer = NativeBuffers.allocateShort(size)
    buffer.put(this)
    (buffer as Buffer).flip()
    return buffer
}

fun IntArray.toIntBuffer(): IntBuffer {
    val buffer = NativeBuffers.allocateInt(size)
    buffer.put(this)
    (buffer as Buffer).flip()
    return buffer
}

fun FloatArray.toFloatBuffer(): FloatBuffer {
    val buffer = NativeBuffers.allocateFloat(size)
    buffer.put(this)
    (buffer as Buffer).flip()
    return buffer
}

fun ByteArray.toByteBuffer(): ByteBuffer {
    val buffer = NativeBuffers.allocateByte(size)
    buffer.put(this)
    (buffer as Buffer).flip()
    return buffer
}

@Deprecated("Do not use this.", ReplaceWith("ByteBuffer(size)"))
fun allocateByteBuffer(size: Int): ByteBuffer = NativeBuffers.allocateByte(size)

/**
 * The copy is passed to toByteBuffer, which reads it once and then drops it.
 */
fun byteBufferOf(vararg elements: Byte): ByteBuffer = elements.copyOf().toByteBuffer()

fun intBufferOf(vararg elements: Int): IntBuffer = elements.copyOf().toIntBuffer()

fun shortBufferOf(vararg elements: Short): ShortBuffer = elements.copyOf().toShortBuffer()

fun floatBufferOf(vararg elements: Float): FloatBuffer = elements.copyOf().toFloatBuffer()

@Deprecated("Do not use this.", ReplaceWith("FloatBuffer(size)"))
fun allocateFloatBuffer(size: Int): FloatBuffer = NativeBuffers.allocateFloat(size)
