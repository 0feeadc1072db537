/*
 * Turns touches on the selected decoration element into button actions and single-finger
 * scale-and-rotate. onDown resets actionMode to NONE and then hit-tests the selected element's
 * buttons to choose a mode. onTouchMove feeds moves to the element while scaling and swallows
 * moves during the copy, delete and mirror modes. onSingleTap finishes the chosen action only if
 * the tap still lies on the same button, calls buttonCallback and resets the mode to NONE.
 * Transform start, update and end events reach registered listeners that implement
 * TransformListener.
 */
package com.quaronia.substitute.view.stickerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.DecorationElement
import unnamed.StickerItem

open class ImageMattingView : ElementContainerView {

    private var flingEnabled = true
    private var buttonCallback: ButtonActionListener? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * A null context throws NullPointerException here, even though the signature allows it.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Set by onDown and read by later move and tap events in the same gesture. onSingleTap returns
     * it to NONE after handling.
     */
    private var actionMode: DecorationActionMode? = null

    override fun onSingleTap(event: MotionEvent?): Boolean {
        if (selectElement == null || event == null) {
            return false
        }

        // This is a hard cast, unlike the safe cast in onDown. A selected element of another type
        // throws ClassCastException.
        val decorationElement = selectElement as DecorationElement

        if (actionMode == DecorationActionMode.CLICK_BUTTON_COPY && decorationElement.isInCopyButton(event.x, event.y)) {

            copySelectElement()

            buttonCallback?.onCopy()

            actionMode = DecorationActionMode.NONE

            return true
        } else if (actionMode == DecorationActionMode.CLICK_BUTTON_DELETE && decorationElement.isInDeleteButton(event.x, event.y)) {

            // The view removes nothing itself. The listener gets the element count from before any
            // removal.
            buttonCallback?.onDelete(elementList.size)

            actionMode = DecorationActionMode.NONE

            return true
        } else if (actionMode == DecorationActionMode.CLICK_BUTTON_MIRROR && decorationElement.isInMirrorButton(event.x, event.y)) {

            mirrorSelectElement()

            buttonCallback?.onMirror()

            actionMode = DecorationActionMode.NONE

            return true
        } else if (actionMode == DecorationActionMode.CLICK_BUTTON_REPLACE && decorationElement.isInReplaceButton(event.x, event.y)) {

            buttonCallback?.onReplace()

            actionMode = DecorationActionMode.NONE

            return true
        } else if (actionMode == DecorationActionMode.SINGER_FINGER_SCALE_AND_ROTATE) {

            // Reaching the tap handler in this mode ends the transform begun in onDown.
            decorationElement.onSingleFingerScaleAndRotateEnd()

            buttonCallback?.onScaleRotate()

            notifyListeners(object : ElementContainerView.Consumer<ElementContainerView.ElementListener> {
                override fun accept(listener: ElementContainerView.ElementListener?) {
                    (listener as? TransformListener)?.onTransformEnd(decorationElement)
                }
            })

            actionMode = DecorationActionMode.NONE

            return true
        }

        return false
    }

    override fun onTouchMove(event: MotionEvent?, distance: FloatArray): Boolean {
        if (selectElement == null) {
            return false
        }

        // The replace mode is not listed, so a move during it returns false and the base class
        // handles it.
        when (actionMode) {
            DecorationActionMode.CLICK_BUTTON_COPY -> {
                return true
            }
            DecorationActionMode.CLICK_BUTTON_DELETE -> {
                return true
            }
            DecorationActionMode.CLICK_BUTTON_MIRROR -> {
                return true
            }
            DecorationActionMode.SINGER_FINGER_SCALE_AND_ROTATE -> {
                val decorationElement = selectElement as DecorationElement

                // A null event feeds (0,0) to the element.
                decorationElement.onSingleFingerScaleAndRotateProcess(event?.x ?: 0f, event?.y ?: 0f)

                updateDecoration()

                notifyListeners(object : ElementContainerView.Consumer<ElementContainerView.ElementListener> {
                    override fun accept(listener: ElementContainerView.ElementListener?) {
                        (listener as? TransformListener)?.onTransformUpdate(decorationElement)
                    }
                })

                return true
            }
            else -> return false
        }
    }

    fun refresh() {
        refreshElements()
        redraw()
    }

    /**
     * select(item) runs whatever the select argument is. updateDecoration is posted to the
     * element's view, so it runs later on that view's queue rather than now.
     */
    fun addSelectAndUpdateElement(item: StickerItem?, select: Boolean = true) {
        addElement(item, select)
        select(item)
        selectElement?.view?.post {
            this.updateDecoration()
        }
    }

    /**
     * Returns true, consuming the fling, when a decoration is selected and the fling ends on a
     * decoration or on empty space. It returns false when the fling ends on another element type.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (!flingEnabled) {
            return false
        }

        if (selectElement !is DecorationElement) {
            return false
        }

        val touchItem = findElementByPosition(e2?.x ?: 0f, e2?.y ?: 0f)

        if (touchItem is DecorationElement || touchItem == null) {
            return true
        }

        return false
    }

    override fun onDown(event: MotionEvent?): Boolean {
        event ?: return false

        // Resetting first keeps a mode left from an earlier gesture from leaking into this one.
        actionMode = DecorationActionMode.NONE

        val x = event.x
        val y = event.y

        val decorationElement = selectElement as? DecorationElement ?: return false

        // Scale-and-rotate is checked first, so if its hit area overlaps another button, it wins.
        if (decorationElement.isInScaleAndRotateButton(x, y)) {

            actionMode = DecorationActionMode.SINGER_FINGER_SCALE_AND_ROTATE

            decorationElement.onSingleFingerScaleAndRotateStart()

            notifyListeners(object : ElementContainerView.Consumer<ElementContainerView.ElementListener> {
                override fun accept(listener: ElementContainerView.ElementListener?) {
                    (listener as? TransformListener)?.onTransformStart(decorationElement)
                }
            })

            return true
        } else if (decorationElement.isInCopyButton(x, y)) {

            actionMode = DecorationActionMode.CLICK_BUTTON_COPY

            return true
        } else if (decorationElement.isInDeleteButton(x, y)) {

            actionMode = DecorationActionMode.CLICK_BUTTON_DELETE

            return true
        } else if (decorationElement.isInMirrorButton(x, y)) {

            actionMode = DecorationActionMode.CLICK_BUTTON_MIRROR

            return true
        } else if (decorationElement.isInReplaceButton(x, y)) {

            actionMode = DecorationActionMode.CLICK_BUTTON_REPLACE

            return true
        } else {
            // Returns false when the touch misses every button, so the base class handles the
            // touch.
            return false
        }
    }

    /**
     * Sets the listener for all five buttons.
     */
    fun setButtonActionListener(listener: ButtonActionListener) {
        this.buttonCallback = listener
    }

    /**
     * Each gesture starts at NONE and at most one mode is active at a time.
     */
    enum class DecorationActionMode {
        NONE,
        SINGER_FINGER_SCALE_AND_ROTATE,
        CLICK_BUTTON_COPY,
        CLICK_BUTTON_DELETE,
        CLICK_BUTTON_MIRROR,
        CLICK_BUTTON_REPLACE
    }

    /**
     * Listeners registered with the container receive these events only if they implement this
     * interface.
     */
    interface TransformListener : ElementContainerView.ElementListener {
        fun onTransformStart(element: DecorationElement?)
        fun onTransformUpdate(element: DecorationElement?)
        fun onTransformEnd(element: DecorationElement?)
    }

    interface ButtonActionListener {
        fun onCopy()
        fun onDelete(elementCount: Int)
        fun onMirror()
        fun onScaleRotate()
        fun onReplace()
    }

}
