/*
 * A touch-driven editing surface for stacked elements. elementList is kept topmost-first and its
 * indices are rewritten into each element's zOrder after every insert or reorder, so list order
 * and zOrder stay in step. onTouchEvent keeps per-gesture state: a copy of the down event, a
 * velocity tracker, the element under the finger at down, the last position, and whether slop was
 * crossed. endGesture resets all of it except the down copy. Every move, resize or reselection
 * ends in updateDecoration, which matches the frame to the selected element.
 */
package com.quaronia.substitute.view.stickerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import unnamed.DecorationElement
import unnamed.DensityUtils
import unnamed.StickerItem
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Hosts [StickerItem]s, keeps the selection and draws one [DecorationView] around the selected
 * [DecorationElement]. Touches are turned into the hooks [onDown] (only while something is
 * selected), [onTouchMove], [onSingleTap] (on every finger lift) and [onFling]; what a hook does not
 * handle falls back to: a drag moves the element under the finger, a tap selects the element under
 * it or clears the selection on empty space.
 */
open class ElementContainerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** Topmost element first. */
    val elementList: MutableList<StickerItem> = ArrayList()

    var selectElement: StickerItem? = null
        private set

    private val listeners = ArrayList<ElementListener>()
    private val decorationView: DecorationView

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var downEvent: MotionEvent? = null
    private var velocityTracker: VelocityTracker? = null
    private var touchedElement: StickerItem? = null
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false

    /**
     * The frame starts hidden at 0x0 and gets a real size only once updateDecoration finds a
     * selected DecorationElement. The icons are set up before the first DecorationView is built.
     */
    init {
        DecorationView.initIcons(resources, context)
        decorationView = DecorationView(context)
        decorationView.visibility = View.GONE
        addView(decorationView, LayoutParams(0, 0))
    }

    interface Consumer<T> {
        fun accept(listener: T?)
    }

    interface ElementListener

    fun addElementListener(listener: ElementListener) {
        listeners.add(listener)
    }

    fun notifyListeners(consumer: Consumer<ElementListener>) {
        // Iterates a snapshot, so a consumer that adds a listener while being notified does not
        // disturb the loop.
        listeners.toList().forEach { consumer.accept(it) }
    }

    /** Adds the element on top, shown at the container's centre plus its translation. */
    fun addElement(element: StickerItem?, select: Boolean) {
        // Null, or an element already present, is ignored, so an element is never listed twice.
        // Before the first layout, width and height are 0; onSizeChanged later re-applies the real
        // size through refreshElements.
        if (element == null || elementList.contains(element)) return
        element.assignParentRect(Rect(0, 0, width, height))
        element.attachTo(this, select)
        elementList.add(0, element)
        // Inserting at 0 shifts every other index, so all zOrders are renumbered: adding to [A, B]
        // gives new=0, A=1, B=2.
        elementList.forEachIndexed { index, item -> item.zOrder = index }
        element.updateView()
        element.view?.visibility = View.VISIBLE
        decorationView.bringToFront()
        if (select) select(element)
    }

    /** Selects [element] and brings it to the top; null clears the selection. */
    fun select(element: StickerItem?) {
        // An element not in the list is treated like null, so selecting a removed element clears
        // the selection. The previous element gets clearOnTop only when the selection actually
        // changes.
        val target = element?.takeIf { elementList.contains(it) }
        if (selectElement !== target) selectElement?.clearOnTop()
        selectElement = target
        if (target != null) {
            elementList.remove(target)
            elementList.add(0, target)
            elementList.forEachIndexed { index, item -> item.zOrder = index }
            target.bringToFront()
            decorationView.bringToFront()
        }
        updateDecoration()
    }

    /**
     * Because the list is topmost-first, the first hit is the visually topmost of several
     * overlapping elements.
     */
    fun findElementByPosition(x: Float, y: Float): StickerItem? = elementList.firstOrNull { it.hitTest(x, y) }

    /** Adds a copy of the selected element, moved 20dp right and down, and selects it. */
    fun copySelectElement() {
        val source = selectElement ?: return
        val copy = source.clone() as StickerItem
        copy.view = null
        // At a density of 3 this is 60px on each axis.
        val offset = DensityUtils.dp2px(context, 20f).toFloat()
        copy.translateBy(offset, offset)
        addElement(copy, true)
    }

    fun mirrorSelectElement() {
        (selectElement as? DecorationElement)?.mirror()
        redraw()
    }

    /** Removes the selected element; the page calls it from ButtonActionListener.onDelete. */
    fun deleteSelectElement() {
        val element = selectElement ?: return
        elementList.remove(element)
        element.removeFromContainer()
        // The element leaves the list first, so select(null) only has to call its clearOnTop and
        // hide the frame.
        select(null)
    }

    /** Fits the decoration frame around the selected element, or hides it. */
    fun updateDecoration() {
        val element = selectElement as? DecorationElement
        decorationView.bindElement(element, true)
        if (element == null) {
            decorationView.visibility = View.GONE
            return
        }
        val bounds = element.boundingRect
        val inset = DecorationElement.buttonSizePx
        val params = decorationView.layoutParams
        // The frame extends the bounds by buttonSizePx on every side. Bounds of 200x100 at (50,
        // 80) with an inset of 24 give a 248x148 frame translated to (26, 56). Rotating about the
        // frame's default centre pivot then matches the element's centre.
        params.width = bounds.width() + 2 * inset
        params.height = bounds.height() + 2 * inset
        decorationView.layoutParams = params
        decorationView.translationX = (bounds.left - inset).toFloat()
        decorationView.translationY = (bounds.top - inset).toFloat()
        decorationView.rotation = element.rotation
        decorationView.visibility = View.VISIBLE
        decorationView.invalidate()
    }

    /** Re-applies every element's state to its view, against the current size. */
    fun refreshElements() {
        val parentRect = Rect(0, 0, width, height)
        elementList.forEach {
            it.assignParentRect(parentRect)
            it.updateView()
        }
        updateDecoration()
    }

    fun redraw() {
        elementList.forEach { it.view?.invalidate() }
        decorationView.invalidate()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshElements()
    }

    /**
     * A hook returns true to replace the default. onTouchMove replaces dragging the touched
     * element, and onSingleTap replaces both tap-to-select and fling. onDown's result is not used.
     */
    open fun onDown(event: MotionEvent?): Boolean = false

    open fun onTouchMove(event: MotionEvent?, distance: FloatArray): Boolean = false

    open fun onSingleTap(event: MotionEvent?): Boolean = false

    open fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The dispatched event is reused by the framework, so a copy of the down event is
                // kept for the slop check and for onFling; the previous copy is recycled first.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
                lastX = event.x
                lastY = event.y
                moved = false
                // Hit-testing happens once at down, so a drag keeps moving that element even after
                // the finger leaves it.
                if (selectElement != null) onDown(event)
                touchedElement = findElementByPosition(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                val down = downEvent ?: return true
                // Slop is measured from the down point, and lastX and lastY stay put until it is
                // crossed. With a slop of 8px, a finger at 5px right reports nothing; at 10px it
                // reports a first distance of 10px.
                if (!moved && hypot(event.x - down.x, event.y - down.y) < touchSlop) return true
                moved = true
                val distance = floatArrayOf(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                if (!onTouchMove(event, distance)) moveTouchedElement(distance)
            }
            MotionEvent.ACTION_UP -> {
                val tracker = velocityTracker
                tracker?.addMovement(event)
                tracker?.computeCurrentVelocity(1000)
                val vx = tracker?.xVelocity ?: 0f
                val vy = tracker?.yVelocity ?: 0f
                if (!onSingleTap(event)) {
                    if (!moved) {
                        select(findElementByPosition(event.x, event.y))
                    } else if (abs(vx) > minFlingVelocity || abs(vy) > minFlingVelocity) {
                        onFling(downEvent, event, vx, vy)
                    }
                }
                // The frame follows whatever the gesture's end changed (e.g. a snapped rotation).
                updateDecoration()
                endGesture()
            }
            MotionEvent.ACTION_CANCEL -> endGesture()
        }
        // Claiming every event, ACTION_DOWN included, is what makes the view receive the rest of
        // the gesture. Other pointer actions are ignored.
        return true
    }

    private fun moveTouchedElement(distance: FloatArray) {
        val element = touchedElement ?: return
        element.translateBy(distance[0], distance[1])
        element.updateView()
        if (element === selectElement) updateDecoration()
    }

    private fun endGesture() {
        velocityTracker?.recycle()
        velocityTracker = null
        touchedElement = null
        moved = false
    }
}
