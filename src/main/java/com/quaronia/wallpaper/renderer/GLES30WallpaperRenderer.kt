/*
 * Draws the video with GLSL ES 3.00. onSurfaceCreated copies the quad once into a GPU buffer and
 * records its two-attribute layout in a vertex array object. Each frame then only binds the
 * program, texture, matrices and that object before drawing the four-vertex strip. As in the ES 2
 * renderer, nothing is drawn until updateFrame finds a texture.
 */
package com.quaronia.wallpaper.renderer

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES30
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** The wallpaper renderer for OpenGL ES 3: the quad in a vertex buffer bound by a vertex array object, GLSL ES 3.00. */
class GLES30WallpaperRenderer(context: Context) : WallpaperRenderer(context) {
    /**
     * The layout qualifiers fix aPosition at location 0 and aTexCoord at 1, so onSurfaceCreated
     * never queries attribute locations. aTexCoord is fed two floats and gets z = 0, w = 1 by
     * default.
     */
    private val vertexShader = """
        #version 300 es
        layout(location = 0) in vec2 aPosition;
        layout(location = 1) in vec4 aTexCoord;
        uniform mat4 uMvpMatrix;
        uniform mat4 uTexMatrix;
        out vec2 vTexCoord;
        void main() {
            gl_Position = uMvpMatrix * vec4(aPosition, 0.0, 1.0);
            vTexCoord = (uTexMatrix * aTexCoord).xy;
        }
    """.trimIndent()
    /**
     * ESSL 3.00 needs the essl3 form of the external-image extension to use samplerExternalOES.
     */
    private val fragmentShader = """
        #version 300 es
        #extension GL_OES_EGL_image_external_essl3 : require
        precision mediump float;
        uniform samplerExternalOES uTexture;
        in vec2 vTexCoord;
        out vec4 fragColor;
        void main() {
            fragColor = texture(uTexture, vTexCoord);
        }
    """.trimIndent()
    private var program = 0
    private var textureId = 0
    private var vertexArray = 0
    private var mvpLoc = 0
    private var texMatrixLoc = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES30.glClearColor(0f, 0f, 0f, 1f)
        program = buildProgram(vertexShader, fragmentShader)
        mvpLoc = GLES30.glGetUniformLocation(program, "uMvpMatrix")
        texMatrixLoc = GLES30.glGetUniformLocation(program, "uTexMatrix")
        val ids = IntArray(2)
        GLES30.glGenVertexArrays(1, ids, 0)
        GLES30.glGenBuffers(1, ids, 1)
        vertexArray = ids[0]
        GLES30.glBindVertexArray(vertexArray)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, ids[1])
        quad.position(0)
        // The size is in bytes: 16 floats times 4 bytes is 64.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, quad.capacity() * 4, quad, GLES30.GL_STATIC_DRAW)
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, STRIDE, 0)
        GLES30.glEnableVertexAttribArray(0)
        // The byte offset 2 * 4 skips x and y, so s and t start 8 bytes into each 16-byte vertex.
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, STRIDE, 2 * 4)
        GLES30.glEnableVertexAttribArray(1)
        // Unbinding keeps later buffer or attribute calls from altering the recorded layout.
        GLES30.glBindVertexArray(0)
        textureId = createVideoTexture()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT)
        if (!updateFrame()) return
        GLES30.glUseProgram(program)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        synchronized(this) { GLES30.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0) }
        GLES30.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0)
        GLES30.glBindVertexArray(vertexArray)
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4)
        GLES30.glBindVertexArray(0)
    }
}
