/*
 * Turns a bitmap into a sticker view. createView wraps an ImageView that stretches the bitmap over
 * its frame, mirror flips only that ImageView, and the hit tests place the buttons on the bounding
 * rectangle. A single-finger gesture must run as start, then process calls, then end, since start
 * and end bracket StickerItem's interaction and transform. Button sizes are shared statics, so
 * every element uses the same hit areas.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * A sticker showing [bitmap] at [width] x [height] px, centred in its container. The
 * DecorationView draws its frame with the buttons centred on its corners (copy top-left, delete
 * top-right, mirror bottom-left, scale-and-rotate bottom-right) and replace at the bottom centre;
 * the hit tests below use the same places, turned with the element.
 */
open class DecorationElement @JvmOverloads constructor(
    private val appContext: Context,
    bitmap: Bitmap,
    width: Int = bitmap.width,
    height: Int = bitmap.height,
    stickerType: String = ""
) : StickerItem(appContext, stickerType) {

    /**
     * Zero until the setters run; isInButton rejects a zero size, so until then every button hit
     * test returns false.
     */
    companion object {
        /** Set by DecorationView.initIcons from its icon sizes. */
        var buttonSizePx = 0
            private set
        var replaceButtonWidthPx = 0
            private set
        var replaceButtonHeightPx = 0
            private set

        fun setButtonSize(size: Int) {
            buttonSizePx = size
        }

        fun setReplaceButtonWidth(width: Int) {
            replaceButtonWidthPx = width
        }

        fun setReplaceButtonHeight(height: Int) {
            replaceButtonHeightPx = height
        }
    }

    /**
     * Null until createView runs; a bitmap or mirror change made before then is picked up when the
     * view is created.
     */
    private var imageView: ImageView? = null

    /** Setting it replaces the picture in place. */
    var bitmap: Bitmap = bitmap
        set(value) {
            field = value
            imageView?.setImageBitmap(value)
        }

    var isMirrored = false
        private set

    init {
        baseWidth = width.toFloat()
        baseHeight = height.toFloat()
    }

    override fun createView(): View {
        val image = ImageView(appContext)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.setImageBitmap(bitmap)
        image.scaleX = if (isMirrored) -1f else 1f
        imageView = image
        val frame = FrameLayout(appContext)
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return frame
    }

    /** Flips the picture left to right; the frame and buttons stay. */
    fun mirror() {
        isMirrored = !isMirrored
        imageView?.scaleX = if (isMirrored) -1f else 1f
    }

    /**
     * Builds a width x height box centred on the point; the far edges add width - width / 2 so odd
     * sizes keep their full size, e.g. centre 100 and width 41 give 80 to 121.
     */
    private fun isInButton(x: Float, y: Float, centerX: Int, centerY: Int, width: Int, height: Int): Boolean =
        width > 0 && height > 0 && containsRotatedPoint(x, y,
            Rect(centerX - width / 2, centerY - height / 2, centerX + width - width / 2, centerY + height - height / 2))

    fun isInCopyButton(x: Float, y: Float): Boolean =
        boundingRect.let { isInButton(x, y, it.left, it.top, buttonSizePx, buttonSizePx) }

    fun isInDeleteButton(x: Float, y: Float): Boolean =
        boundingRect.let { isInButton(x, y, it.right, it.top, buttonSizePx, buttonSizePx) }

    fun isInMirrorButton(x: Float, y: Float): Boolean =
        boundingRect.let { isInButton(x, y, it.left, it.bottom, buttonSizePx, buttonSizePx) }

    fun isInScaleAndRotateButton(x: Float, y: Float): Boolean =
        boundingRect.let { isInButton(x, y, it.right, it.bottom, buttonSizePx, buttonSizePx) }

    /** DecorationView draws it from height - 1.5h to height - 0.5h of the frame view. */
    fun isInReplaceButton(x: Float, y: Float): Boolean =
        boundingRect.let {
            // The box's centre y is bottom + buttonSize - replaceHeight; e.g. bottom 300, button
            // 40 and replace height 30 give a box from 295 to 325.
            isInButton(x, y, it.centerX(), it.bottom + buttonSizePx - replaceButtonHeightPx,
                replaceButtonWidthPx, replaceButtonHeightPx)
        }

    fun onSingleFingerScaleAndRotateStart() {
        beginInteraction()
    }

    /**
     * The scale-and-rotate button follows the finger at ([x], [y]): the distance from the centre
     * sets the scale, the angle sets the rotation (StickerItem clamps the scale).
     */
    fun onSingleFingerScaleAndRotateProcess(x: Float, y: Float) {
        val bounds = boundingRect
        val dx = x - bounds.exactCenterX()
        val dy = y - bounds.exactCenterY()
        // Half the diagonal of the unscaled box is the finger's distance at scale 1; e.g. a 60 x
        // 80 element has half-diagonal 50, so a finger 100 px from the centre means scale 2.
        val halfDiagonal = hypot(baseWidth / 2, baseHeight / 2)
        // A zero-size element, or a finger exactly on the centre, gives no scale or angle, so the
        // call does nothing.
        if (halfDiagonal == 0f || (dx == 0f && dy == 0f)) return
        val targetScale = hypot(dx, dy) / halfDiagonal
        // The corner's own angle atan2(h, w) is taken off, so a finger on the bottom-right corner
        // of an unturned element gives rotation 0.
        val targetRotation = Math.toDegrees((atan2(dy, dx) - atan2(baseHeight, baseWidth)).toDouble()).toFloat()
        startTransform(targetRotation - rotation, targetScale / scale)
        updateView()
    }

    /** Snaps the rotation to a nearby multiple of 45 degrees. */
    fun onSingleFingerScaleAndRotateEnd() {
        rotation = snapRotation(rotation)
        endTransform()
        endInteraction()
        updateView()
    }
}
