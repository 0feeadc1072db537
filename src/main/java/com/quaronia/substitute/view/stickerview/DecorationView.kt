/*
 * Draws the selection frame and five control icons around a decoration element. Icon bitmaps and
 * both stroke paints are companion state shared by every instance, filled once by initIcons.
 * initIcons must run before any view is constructed, or the constructor throws. bindElement stores
 * the element, and onDraw draws nothing while it is null. Otherwise it insets the frame by the
 * copy icon's size and draws each icon centred on a frame corner, with the replace icon centred
 * along the bottom edge.
 */
package com.quaronia.substitute.view.stickerview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.quaronia.substitute.R
import unnamed.DecorationElement
import unnamed.DensityUtils

open class DecorationView : View {

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // initialized is companion state, so one initIcons call covers all later instances.
        // Constructing any view first throws RuntimeException.
        if (!initialized) {
            throw RuntimeException("need call initDecorationView")
        }
    }

    private var showControls: Boolean = true
    private var element: DecorationElement? = null

    companion object {
        /**
         * Stroke width in pixels, shared by the border and highlight paints.
         */
        private const val STROKE_WIDTH = 8


        private val borderPaint = Paint()
        private val highlightPaint = Paint()

        private var initialized = false

        private var copyIcon: Bitmap? = null
        private var rotateIcon: Bitmap? = null
        private var deleteIcon: Bitmap? = null
        private var mirrorIcon: Bitmap? = null
        private var replaceIcon: Bitmap? = null

        /**
         * Does nothing if either argument is null or setup already ran. Later calls cannot swap
         * icons.
         */
        fun initIcons(resources: Resources?, context: Context?) {
            if (resources != null && context != null) {
                if (!initialized) {

                    copyIcon = BitmapFactory.decodeResource(resources, R.mipmap.doudou_ic_image_matting_copy)

                    rotateIcon = BitmapFactory.decodeResource(resources, R.mipmap.doudou_ic_image_matting_rotate)

                    deleteIcon = BitmapFactory.decodeResource(resources, R.mipmap.doudou_ic_image_matting_delete)

                    mirrorIcon = BitmapFactory.decodeResource(resources, R.mipmap.doudou_ic_image_matting_mirror)

                    replaceIcon = BitmapFactory.decodeResource(resources, R.mipmap.doudou_ic_image_matting_replace)

                    highlightPaint.color = Color.WHITE
                    highlightPaint.style = Paint.Style.STROKE
                    highlightPaint.isAntiAlias = true
                    highlightPaint.strokeWidth = STROKE_WIDTH.toFloat()

                    borderPaint.color = Color.parseColor("#f0f0f0")
                    borderPaint.style = Paint.Style.STROKE
                    borderPaint.isAntiAlias = true
                    borderPaint.strokeWidth = STROKE_WIDTH.toFloat()

                    // The flag is set before the button sizes are handed to DecorationElement.
                    initialized = true

                    // The decoded icon sizes go to DecorationElement. A failed decode returns
                    // null, so the dp values are used instead.
                    DecorationElement.setButtonSize(copyIcon?.width ?: DensityUtils.dp2px(context, 24f))
                    DecorationElement.setReplaceButtonWidth(replaceIcon?.width ?: DensityUtils.dp2px(context, 80f))
                    DecorationElement.setReplaceButtonHeight(replaceIcon?.height ?: DensityUtils.dp2px(context, 29f))
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        element ?: return

        canvas.save()

        // The copy icon's size doubles as the frame inset and the size of the copy and mirror
        // icons. The fallback is 24dp for both sides.
        val width = copyIcon?.width ?: DensityUtils.dp2px(context, 24f)
        val height = copyIcon?.height ?: DensityUtils.dp2px(context, 24f)

        // The border sits 2px outside the white highlight frame. Example: a 48px copy icon in a
        // 400x300 view gives a border of (46,46,354,254) and a highlight of (48,48,352,252).
        canvas.drawRect(Rect(width - 2, height - 2, this.width - width + 2, this.height - height + 2), borderPaint)
        canvas.drawRect(Rect(width, height, this.width - width, this.height - height), highlightPaint)

        // Turns on anti-aliasing and bitmap filtering so the scaled icons are drawn smoothly.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        copyIcon?.let {
            val halfWidth = width / 2
            val halfHeight = height / 2
            // In the 48px example the copy icon fills (24,24,72,72), which centres it on the
            // frame's top-left corner (48,48).
            canvas.drawBitmap(it, Rect(0, 0, width, height), Rect(halfWidth, halfHeight, width + halfWidth, height + halfHeight), highlightPaint)
        }

        rotateIcon?.let {
            // Bottom-right corner: a 48px icon in a 400x300 view lands at (328,228,376,276),
            // centred on (352,252).
            canvas.drawBitmap(it, Rect(0, 0, it.width, it.height),
                Rect(this.width - it.width - it.width / 2, this.height - it.height - it.height / 2,
                    this.width - it.width / 2,
                    this.height - it.height / 2), highlightPaint)
        }

        deleteIcon?.let {
            // Top-right corner. The bottom edge adds half the copy icon's height, not this icon's
            // height.
            canvas.drawBitmap(it, Rect(0, 0, it.width, it.height),
                Rect(this.width - it.width - it.width / 2, it.height / 2,
                    this.width - it.width / 2, it.height + height / 2), highlightPaint)
        }

        mirrorIcon?.let {
            val halfWidth = width / 2
            // Bottom-left corner. The source rect and horizontal placement use the copy icon's
            // size, while the vertical placement uses this icon's height.
            canvas.drawBitmap(it, Rect(0, 0, width, height),
                Rect(halfWidth, this.height - it.height - it.height / 2,
                    width + halfWidth, this.height - it.height / 2), highlightPaint)
        }

        replaceIcon?.let {
            // Centred on the bottom edge. Example: a 160x58 icon in a 400x300 view gives
            // (120,213,280,271).
            val rect = Rect(this.width / 2 - it.width / 2,
                (this.height - 1.5 * it.height).toInt(),
                this.width / 2 + it.width / 2,
                this.height - it.height / 2)

            canvas.drawBitmap(it, Rect(0, 0, it.width, it.height), rect, highlightPaint)
        }

        canvas.restore()
    }

    /**
     * Stores the element and flag without invalidating, so the caller must trigger a redraw.
     */
    fun bindElement(element: DecorationElement?, showControls: Boolean) {
        this.element = element
        this.showControls = showControls
    }
}
