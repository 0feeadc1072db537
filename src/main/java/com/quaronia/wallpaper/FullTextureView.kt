/*
 * Scales a TextureView's content to fill the view while keeping its aspect ratio, cropping the
 * overflow about the center; scaleToCover reads the current width and height, so the view must
 * already be laid out.
 */
package com.quaronia.wallpaper

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import kotlin.math.max

class FullTextureView : TextureView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun scaleToCover(contentWidth: Int, contentHeight: Int) {
        val viewWidth = width
        val viewHeight = height
        val matrix = Matrix()

        val scaleX = (viewWidth * 1.0f / contentWidth).toDouble()
        val scaleY = (viewHeight * 1.0f / contentHeight).toDouble()
        val scale = max(scaleX, scaleY)
        // TextureView already stretches content to the view's size, so each axis is divided by its
        // own stretch; e.g. 1920x1080 content in a 1080x1920 view gives 1.778/0.5625 ≈ 3.16
        // horizontally and 1 vertically.
        val realScaleX = scale / scaleX
        val realScaleY = scale / scaleY

        val centerX = viewWidth / 2
        val centerY = viewHeight / 2
        matrix.setScale(realScaleX.toFloat(), realScaleY.toFloat(), centerX.toFloat(), centerY.toFloat())
        setTransform(matrix)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
