package unnamed

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.quaronia.substitute.view.stickerview.ElementContainerView

import kotlin.math.abs

/**
 * The base abstract class for a sticker element shown inside an [ElementContainerView].
 *
 * Subclasses create the view that draws the element.
 */
abstract class StickerItem protected constructor(private val mContext: Context,
                                                 stickerType: String) : Cloneable {
  var alpha = 1f
  protected var parentRect: Rect? = null

  var translateX = 0f
  var translateY = 0f
  var rotation = 0f
    set(rotation) {
      field = rotation
    }
  var scale = 1f
  protected var baseWidth = 0f
  protected var baseHeight = 0f
  private var isSelected = false
  private var isInteracting = false
  private var isTransforming = false
  private var isEditable = false
  var zOrder = -1
  protected var paddingStart = 0
  protected var paddingEnd = 0
  private var onTop = false

  protected var container: ElementContainerView? = null
  var view: View? = null

  /** This item's own upper scale limit, set once from its sticker type. */
  var maxScale = 4f

  init {
    // Cute stickers may be scaled up further than other stickers.
    maxScale = if ("type_cute_sticker" == stickerType) 12f else 4f
  }

  companion object {

    const val MIN_SCALE = 0.3f

    private const val PADDING_PX = 180

    /**
     * Only within 3 degrees past a multiple: 92 becomes 90, 47 becomes 45, 50 stays 50.
     */
    fun snapRotation(rotation: Float): Float {
      val HALF_PI = 90f

      if (abs(rotation % HALF_PI) < 3f) return Math.round(rotation / HALF_PI) * HALF_PI

      val QUARTER_PI = 45f

      return if (abs(rotation % QUARTER_PI) < 3f) Math.round(rotation / QUARTER_PI) * QUARTER_PI else rotation

    }

    /**
     * Two nulls count as different; otherwise equals decides.
     */
    fun isSameElement(elementOne: StickerItem?, elementTwo: StickerItem?): Boolean =
        elementOne != null && elementTwo != null && elementOne == elementTwo
  }

  /**
   * Create a bounding rectangle that accounts for the padding around the view.
   *
   * @return the bounding rect including padding
   */
  protected open val paddedBounds: Rect
    get() {
      // Start padding widens left and top, end padding right and bottom: bounds (100,100,200,200),
      // padding 10 and 20 give (90,90,220,220).
      val boundingRect = boundingRect

      return Rect(
          boundingRect.left - paddingStart,
          boundingRect.top - paddingStart,
          boundingRect.right + paddingEnd,
          boundingRect.bottom + paddingEnd)
    }

  private fun updateLayoutParams() {
    val layoutParams = view?.layoutParams as? FrameLayout.LayoutParams

    // Base 100 at scale 1.5 gives a 150 px layout width.
    layoutParams?.width = (baseWidth * scale).toInt()
    layoutParams?.height = (baseHeight * scale).toInt()

    // Clamp the translation to the allowed range around the parent.
    if (!isHorizontallyInside) {
      translateX = if (translateX < 0) -1 * horizontalLimit else horizontalLimit
    }
    if (!isVerticallyInside) {
      translateY = if (translateY < 0) -1 * verticalLimit else verticalLimit
    }

    view?.layoutParams = layoutParams
  }

  private val horizontalLimit: Float
    get() = ((parentRect?.width()?.div(2) ?: 0) + paddedBounds.width() / 2 - PADDING_PX).toFloat()

  private val verticalLimit: Float
    get() = ((parentRect?.height()?.div(2) ?: 0) + paddedBounds.height() / 2 - PADDING_PX).toFloat()

  private fun updateTransform() {
    view?.scaleX = scale
    view?.scaleY = scale

    // Clamping must come before computeLeft, or the view would be placed at the unclamped offset.
    if (!isHorizontallyInside) {
      translateX = if (translateX < 0) -1 * horizontalLimit else horizontalLimit
    }

    // Translate the view so that the center stays centered, instead of the top-left corner.
    view?.translationX = computeLeft(translateX)

    if (!isVerticallyInside) {
      translateY = if (translateY < 0) -1 * verticalLimit else verticalLimit
    }

    view?.translationY = computeTop(translateY)
  }

  open fun bringToFront() {
    zOrder = 0
    onTop = true
    view?.bringToFront()
  }

  open fun clearOnTop() {
    onTop = false
  }

  /**
   * The view is kept, so a later attachTo adds the same view again and redraws it.
   */
  open fun removeFromContainer() {
    container?.removeView(view)
    container = null
  }

  val boundingRect: Rect
    get() {
      // Parent center (540, 960), translateX 10, base width 100 at scale 2 give left 450 and right
      // 650; rotation is ignored.
      val centerX = parentRect?.centerX()?.toFloat() ?: 0f
      val centerY = parentRect?.centerY()?.toFloat() ?: 0f
      val halfWidth = baseWidth * scale / 2
      val halfHeight = baseHeight * scale / 2
      return Rect((centerX + translateX - halfWidth).toInt(),
          (centerY + translateY - halfHeight).toInt(),
          (centerX + translateX + halfWidth).toInt(),
          (centerY + translateY + halfHeight).toInt())
    }

  /**
   * Shallow copy: view, container and parentRect are shared with the original.
   */
  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  /**
   * Multiply the element's scale (kept between [MIN_SCALE] and [maxScale]) and add to its rotation.
   *
   * @param rotation the rotation to apply to this element
   * @param scale the scale to apply to this element
   */
  private fun scaleAndRotate(rotation: Float, scale: Float) {
    // Scale 3 times 2 is capped at maxScale 4; rotation keeps its sign, so 350 + 20 gives 10 and
    // -30 stays -30.
    this.scale = (this.scale * scale).coerceAtLeast(MIN_SCALE).coerceAtMost(maxScale)
    this.rotation = (this.rotation + rotation) % 360
  }

  private val isVerticallyInside: Boolean
    get() = -1 * verticalLimit <= translateY && translateY <= verticalLimit

  /**
   * Redraw the view of this [StickerItem] from its current scale, translation and rotation.
   *
   * A selected [StickerItem] is resized through its layout params, otherwise through view scaling.
   */
  open fun updateView() {
    // A selected item is resized through its real layout size, an unselected one only through view
    // scaling.
    if (isSelected) updateLayoutParams()
    else updateTransform()

    // Rotation works the same way no matter whether the element is selected or not.
    view?.rotation = rotation
  }

  fun canEdit(): Boolean = isEditable && isSelected

  /**
   * Unlike startTransform, isTransforming stays untouched; neither call redraws the view.
   */
  fun applyTransformSilently(rotation: Float, scale: Float) {
    scaleAndRotate(rotation, scale)
  }

  /**
   * Create the [View] that will be shown when this element is drawn.
   *
   * @return the new [View] that will represent the element
   */
  protected abstract fun createView(): View

  /**
   * Directly translate by a certain amount.
   *
   * @param moveX horizontal distance to move
   * @param moveY vertical distance to move
   */
  fun translateBy(moveX: Float, moveY: Float) {
    translateX += moveX
    translateY += moveY
  }

  /**
   * Called on the first attachment, before the view is created.
   */
  protected open fun onAttached() {}

  /**
   * Attach to a container. The view is created and added on the first call; later calls redraw it,
   * adding it again after [removeFromContainer].
   *
   * @param stickerContainerView the container to attach to
   */
  open fun attachTo(stickerContainerView: ElementContainerView?, strategy: Boolean) {
    container = stickerContainerView

    // Create a view if this is the first time we are being attached to a container.
    if (view == null) {
      // onAttached runs before createView so subclasses can prepare state the view needs.
      onAttached()
      view = createView()
      // A zero base size falls back to WRAP_CONTENT.
      val layoutParams = FrameLayout.LayoutParams(if (baseWidth == 0f)
        ViewGroup.LayoutParams.WRAP_CONTENT
      else baseWidth.toInt(), if (baseHeight != 0f)
        baseHeight.toInt()
      else
        ViewGroup.LayoutParams.WRAP_CONTENT)

      view!!.layoutParams = layoutParams
      // The container must be non-null on the first attach, or this throws.
      container!!.addView(view)

      // Start invisible.
      view!!.visibility = View.INVISIBLE
    } else {
      // Otherwise, put a removed view back and redraw it.
      if (view!!.parent == null) container?.addView(view)
      updateView()
    }
  }

  /**
   * @return the x value that will center the view on top of the given `moveX`
   */
  private fun computeLeft(moveX: Float): Float {
    return (parentRect?.centerX() ?: 0) + moveX - baseWidth / 2
  }

  /**
   * @return the y value that will center the view on top of the given `moveY`
   */
  private fun computeTop(moveY: Float): Float {
    return (parentRect?.centerY() ?: 0) + moveY - baseHeight / 2
  }

  /**
   * @return the x value that will center a view with the given `width` on top of the given
   * `moveX`
   */
  protected fun computeLeftForWidth(moveX: Float, width: Int): Float {
    // Integer division: a width of 101 is centered using 50.
    return (parentRect?.centerX() ?: 0) + moveX - width / 2
  }

  /**
   * @return the y value that will center a view with the given `height` on top of the given
   * `moveY`
   */
  protected fun computeTopForHeight(moveY: Float, height: Int): Float {
    return (parentRect?.centerY() ?: 0) + moveY - height / 2
  }

  private val isHorizontallyInside: Boolean
    get() = -1 * horizontalLimit <= translateX && translateX <= horizontalLimit

  /**
   * Mark the [StickerItem] as being interacted with.
   */
  open fun beginInteraction() {
    isInteracting = true
  }

  /**
   * Mark the interaction with the [StickerItem] as finished.
   */
  open fun endInteraction() {
    isInteracting = false
  }

  /**
   * Rotate and scale the [StickerItem].
   *
   * @param rotation the rotation to apply to this element
   * @param scale the scale to apply to this element
   */
  open fun startTransform(rotation: Float, scale: Float) {
    scaleAndRotate(rotation, scale)
    isTransforming = true
  }

  /**
   * Mark the rotating and scaling of the [StickerItem] as finished.
   */
  open fun endTransform() {
    isTransforming = false
  }

  /**
   * Hit testing. Is the given point inside the bounds of this [StickerItem]?
   *
   * @param x x-coordinate of the point
   * @param y y-coordinate of the point
   * @return true for hit, false otherwise.
   */
  fun hitTest(x: Float, y: Float): Boolean {
    // Touches in the padding around the sticker still count as hits.
    return containsRotatedPoint(x, y, paddedBounds)
  }

  /**
   * @param x x-coordinate of the point
   * @param y y-coordinate of the point
   * @param rect the rect to hit-test against.
   *
   * @return whether this rect (accounting for rotation) contains the given point.
   */
  protected fun containsRotatedPoint(x: Float, y: Float, rect: Rect): Boolean {
    var touchPoint = PointF(x, y)

    // Rotate the touch point back around the center of the bounding rect before testing it
    if (rotation != 0f) {
      val matrix = Matrix()
      val boundingRect = boundingRect
      // Rotating the touch point back lets an axis-aligned rect test a rotated sticker.
      matrix.postRotate(-rotation, boundingRect.centerX().toFloat(), boundingRect.centerY().toFloat())
      val rotatedPointArray = floatArrayOf(x, y)

      matrix.mapPoints(rotatedPointArray)

      touchPoint = PointF(rotatedPointArray[0], rotatedPointArray[1])
    }

    // Coordinates are truncated toward zero before the test.
    return rect.contains(touchPoint.x.toInt(), touchPoint.y.toInt())
  }

  fun assignParentRect(rect: Rect?) {
    // A null rect puts the center at 0 and makes both limits depend on padded size only.
    parentRect = rect
  }
}
