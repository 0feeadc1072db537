/*
 * Subclasses call buildProgram and createVideoTexture from onSurfaceCreated, and updateFrame at
 * the start of each onDrawFrame. This class owns the texture, its SurfaceTexture and Surface, and
 * the cover-scale matrix. The player and the Surface can arrive in either order: setMediaPlayer
 * hands over an existing Surface, and createVideoTexture hands a new one to an existing player.
 * Each size change recomputes mvpMatrix through coverScale; onSurfaceChanged feeds in the surface
 * size after setting the viewport.
 */
package com.quaronia.wallpaper.renderer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.Surface
import unnamed.AppLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the wallpaper video. The MediaPlayer decodes into a SurfaceTexture on an external OES
 * texture; each frame is drawn on a full-screen quad scaled so the video covers the surface (the
 * overflowing axis is cropped). The sizes and the player come from the main thread, the GL calls
 * run on the GL thread, so shared state is guarded by this object's lock.
 */
abstract class WallpaperRenderer(protected val context: Context) : GLSurfaceView.Renderer {
    companion object {
        private const val TAG = "WallpaperRenderer"

        /** x, y of a triangle strip over clip space, then s, t of the frame. */
        private val QUAD = floatArrayOf(
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
        )
        /**
         * Bytes per vertex: four floats of 4 bytes each.
         */
        const val STRIDE = 4 * 4

        /**
         * The x and y scale of the quad that makes a video covering the surface. A rotation of 90
         * or 270 degrees swaps the frame's sides (SurfaceTexture's transform turns the frame
         * upright). For a 1080x1920 surface and 1920x1080 video, x scales by 3.16 and y by 1.
         */
        @JvmStatic
        fun coverScale(surfaceWidth: Int, surfaceHeight: Int, videoWidth: Int, videoHeight: Int, rotation: Int): FloatArray {
            // Until both sizes are known the quad stays unscaled, so the video is stretched over
            // the surface.
            if (surfaceWidth <= 0 || surfaceHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return floatArrayOf(1f, 1f)
            // The double modulo also handles negative angles: -90 gives (-90 + 180) % 180 = 90, so
            // it counts as turned, like 90 and 270.
            val turned = (rotation % 180 + 180) % 180 == 90
            val width = if (turned) videoHeight else videoWidth
            val height = if (turned) videoWidth else videoHeight
            val videoAspect = width.toFloat() / height
            val surfaceAspect = surfaceWidth.toFloat() / surfaceHeight
            // The scale pushes the quad past clip space on its long axis, and GL clipping crops
            // the overflow. A 1920x1080 video at rotation 90 on a 1080x1920 surface is treated as
            // 1080x1920, so both aspects are 0.5625 and the scale is (1, 1).
            return if (videoAspect > surfaceAspect) floatArrayOf(videoAspect / surfaceAspect, 1f)
            else floatArrayOf(1f, surfaceAspect / videoAspect)
        }
    }

    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var rotation = 0
    private var mediaPlayer: MediaPlayer? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    protected val mvpMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    protected val texMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    /**
     * GL reads client arrays and buffer uploads from native memory, so the vertices sit in a
     * direct buffer in native byte order.
     */
    protected val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD).position(0) }

    @Synchronized
    fun setSurfaceSize(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        updateMatrix()
    }

    @Synchronized
    fun setVideoSize(width: Int, height: Int, rotation: Int) {
        videoWidth = width
        videoHeight = height
        this.rotation = rotation
        updateMatrix()
    }

    /** The player draws into this renderer's texture as soon as it exists. */
    @Synchronized
    fun setMediaPlayer(mediaPlayer: MediaPlayer) {
        this.mediaPlayer = mediaPlayer
        surface?.let { mediaPlayer.setSurface(it) }
    }

    private fun updateMatrix() {
        val scale = coverScale(surfaceWidth, surfaceHeight, videoWidth, videoHeight, rotation)
        // Resetting to identity first keeps repeated size changes from multiplying earlier scales
        // in.
        Matrix.setIdentityM(mvpMatrix, 0)
        Matrix.scaleM(mvpMatrix, 0, scale[0], scale[1], 1f)
    }

    /** Creates the external texture and its SurfaceTexture, and hands the player a Surface on it. GL thread. */
    protected fun createVideoTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
        // External OES textures accept only clamp-to-edge wrapping; linear filtering is used when
        // the frame is scaled.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val texture = SurfaceTexture(ids[0])
        // onSurfaceCreated runs again when the GL context is recreated. Any older Surface and
        // SurfaceTexture are then released and replaced under the lock that setMediaPlayer and
        // updateFrame also take.
        synchronized(this) {
            surface?.release()
            surfaceTexture?.release()
            surfaceTexture = texture
            surface = Surface(texture).also { mediaPlayer?.setSurface(it) }
        }
        return ids[0]
    }

    /** Latches the newest decoded frame and its texture transform; false while there is no texture. GL thread. */
    @Synchronized
    protected fun updateFrame(): Boolean {
        val texture = surfaceTexture ?: return false
        // updateTexImage must run on the thread whose GL context holds the texture. The lock keeps
        // the SurfaceTexture from being swapped during the call.
        texture.updateTexImage()
        texture.getTransformMatrix(texMatrix)
        return true
    }

    protected fun buildProgram(vertexSource: String, fragmentSource: String): Int {
        val program = GLES20.glCreateProgram()
        // A compile failure throws from compileShader before linking, with the shader's info log
        // in the message.
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) throw RuntimeException("link failed: " + GLES20.glGetProgramInfoLog(program))
        return program
    }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) throw RuntimeException("compile failed: " + GLES20.glGetShaderInfoLog(shader))
        return shader
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        AppLog.d(TAG, "onSurfaceChanged $width x $height")
        // The viewport covers the whole surface; the cover scale, not the viewport, keeps the
        // video's aspect.
        GLES20.glViewport(0, 0, width, height)
        setSurfaceSize(width, height)
    }
}
