/*
 * Draws each frame with the GLSL ES 1.00 program. After clearing to black, it latches the frame
 * through updateFrame and skips drawing while no texture exists. It then binds the external
 * texture on unit 0, which the never-set uTexture sampler defaults to, uploads both matrices and
 * draws the quad straight from client memory as a four-vertex strip.
 */
package com.quaronia.wallpaper.renderer

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** The wallpaper renderer for OpenGL ES 2: client-side vertex arrays and GLSL ES 1.00. */
class GLES20WallpaperRenderer(context: Context) : WallpaperRenderer(context) {
    /**
     * aTexCoord is fed only two components; GL supplies z = 0 and w = 1, which the 4x4 texture
     * transform needs.
     */
    private val vertexShader = """
        attribute vec2 aPosition;
        attribute vec4 aTexCoord;
        uniform mat4 uMvpMatrix;
        uniform mat4 uTexMatrix;
        varying vec2 vTexCoord;
        void main() {
            gl_Position = uMvpMatrix * vec4(aPosition, 0.0, 1.0);
            vTexCoord = (uTexMatrix * aTexCoord).xy;
        }
    """.trimIndent()
    private val fragmentShader = """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        uniform samplerExternalOES uTexture;
        varying vec2 vTexCoord;
        void main() {
            gl_FragColor = texture2D(uTexture, vTexCoord);
        }
    """.trimIndent()
    private var program = 0
    private var textureId = 0
    private var positionLoc = 0
    private var texCoordLoc = 0
    private var mvpLoc = 0
    private var texMatrixLoc = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        program = buildProgram(vertexShader, fragmentShader)
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord")
        mvpLoc = GLES20.glGetUniformLocation(program, "uMvpMatrix")
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix")
        textureId = createVideoTexture()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (!updateFrame()) return
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        // mvpMatrix is rewritten by updateMatrix under the same lock, so the upload cannot read it
        // half-updated; texMatrix is written only on this thread, in updateFrame.
        synchronized(this) { GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0) }
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0)
        quad.position(0)
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, STRIDE, quad)
        GLES20.glEnableVertexAttribArray(positionLoc)
        // Moving the buffer position to 2 starts the texture pointer at s of the first vertex;
        // with the 16-byte stride, both attributes read the same interleaved data.
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, STRIDE, quad)
        GLES20.glEnableVertexAttribArray(texCoordLoc)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
