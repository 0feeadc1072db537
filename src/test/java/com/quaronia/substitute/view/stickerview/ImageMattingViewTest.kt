/*
 * Drives a sticker-editing view under Robolectric with real touch events and checks how its one
 * element and the selection frame respond. Each test starts from setUp: a 400x600 view in an
 * activity and a listener that records each button press into actions. Like the page, that
 * listener deletes on delete and swaps the bitmap on replace. Then one 100x100 element is added
 * and selected. touch stamps each event later than the last and idles the main looper so posted
 * work runs before the asserts. frame finds the single DecorationView child that marks the
 * selection.
 */
package com.quaronia.substitute.view.stickerview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DecorationElement

/** A 400x600 ImageMattingView holding one 100x100 element centred at (200,300). */
@RunWith(RobolectricTestRunner::class)
class ImageMattingViewTest {
    private lateinit var view: ImageMattingView
    private lateinit var item: DecorationElement
    private val actions = ArrayList<String>()
    /**
     * The bitmap the replace handler puts on the selected element, kept so
     * replaceButtonSwapsPicture can check it by identity.
     */
    private val newPicture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    /**
     * Event time in ms, raised by 100 for each touch so events never go back in time.
     */
    private var time = 0L
    /**
     * Button size in px; the frame reaches this far past the element on each side.
     */
    private val b get() = DecorationElement.buttonSizePx.toFloat()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        view = ImageMattingView(activity)
        root.addView(view, FrameLayout.LayoutParams(400, 600))
        activity.setContentView(root)
        // Runs work posted while the activity and view were set up, before the listener and
        // element are added.
        idle()
        // Answers the buttons the way the image-matting page does.
        view.setButtonActionListener(object : ImageMattingView.ButtonActionListener {
            override fun onCopy() { actions += "copy" }
            // Deleting goes back into the view, so a test sees the element leave; elementCount is
            // recorded as the view passed it.
            override fun onDelete(elementCount: Int) { actions += "delete:$elementCount"; view.deleteSelectElement() }
            override fun onMirror() { actions += "mirror" }
            override fun onScaleRotate() { actions += "scaleRotate" }
            // Casts the selection to DecorationElement; setting its bitmap is what
            // replaceButtonSwapsPicture expects to reach the shown ImageView.
            override fun onReplace() { actions += "replace"; (view.selectElement as DecorationElement).bitmap = newPicture }
        })
        item = DecorationElement(activity, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        view.addSelectAndUpdateElement(item)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun touch(action: Int, x: Float, y: Float) {
        time += 100
        // Down time is fixed at 0 and event time comes from time; the pooled event is recycled
        // once dispatched.
        val event = MotionEvent.obtain(0, time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }

    private fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    private fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(MotionEvent.ACTION_DOWN, x0, y0)
        // The midpoint gives every drag two ACTION_MOVE events, hence two transform updates per
        // drag.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(MotionEvent.ACTION_MOVE, x1, y1)
        touch(MotionEvent.ACTION_UP, x1, y1)
    }

    /**
     * single() fails if the view holds no frame or more than one.
     */
    private fun frame(): DecorationView =
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<DecorationView>().single()

    @Test
    fun addShowsElementCentredAndFramed() {
        assertEquals(listOf(item), view.elementList)
        assertSame(view, item.view!!.parent)
        assertEquals(View.VISIBLE, item.view!!.visibility)
        // 150 = (400 - 100) / 2 and 250 = (600 - 100) / 2: the top-left corner of a centred
        // element.
        assertEquals(150f, item.view!!.translationX)
        assertEquals(250f, item.view!!.translationY)
        assertSame(item, view.selectElement)
        assertEquals(View.VISIBLE, frame().visibility)
        // Width 100 + 2b puts the frame's left edge one button size left of the element's, at 150
        // - b.
        assertEquals((100 + 2 * b).toInt(), frame().layoutParams.width)
        assertEquals(150f - b, frame().translationX)
    }

    @Test
    fun tapOnEmptySpaceClearsAndTapOnElementSelects() {
        // (20,20) lies outside both the element and its frame.
        tap(20f, 20f)
        assertNull(view.selectElement)
        assertEquals(View.GONE, frame().visibility)
        // Nothing selected now: the tap selects the element under it.
        tap(200f, 300f)
        assertSame(item, view.selectElement)
        assertEquals(View.VISIBLE, frame().visibility)
        // Taps on the element or on empty space press no button.
        assertTrue(actions.isEmpty())
    }

    @Test
    fun dragMovesElementAndFrame() {
        // From the centre by (60,40). translateX/Y hold the offset from the centre, while
        // translationX is the left edge, 150 + 60.
        drag(200f, 300f, 260f, 340f)
        assertEquals(60f, item.translateX)
        assertEquals(40f, item.translateY)
        assertEquals(210f, item.view!!.translationX)
        assertEquals(210f - b, frame().translationX)
        assertSame(item, view.selectElement)
    }

    @Test
    fun cornerButtonScalesAndRotates() {
        val events = ArrayList<String>()
        view.addElementListener(object : ImageMattingView.TransformListener {
            override fun onTransformStart(element: DecorationElement?) { events += "start" }
            override fun onTransformUpdate(element: DecorationElement?) { events += "update" }
            override fun onTransformEnd(element: DecorationElement?) { events += "end" }
        })
        // The corner at (250,350) is pulled to (100,397): about twice as far from the centre and
        // 90.9 degrees on, snapped to 90 at the end.
        drag(250f, 350f, 100f, 397f)
        // Corner (250,350) is (50,50) from the centre, length 70.7; (100,397) is (-100,97), length
        // 139.3, so 139.3 / 70.7 ≈ 1.97. The angle moves from 45 to about 135.9 degrees.
        assertEquals(1.97f, item.scale, 0.01f)
        assertEquals(90f, item.rotation, 0f)
        assertEquals(item.scale, item.view!!.scaleX)
        assertEquals(90f, frame().rotation, 0f)
        // Frame width follows the scaled element: 100 × 1.97 plus one button on each side.
        assertEquals(197 + 2 * b, frame().layoutParams.width.toFloat(), 1f)
        // One start, one update per move event, one end.
        assertEquals(listOf("start", "update", "update", "end"), events)
        assertEquals(listOf("scaleRotate"), actions)
        // The corner drag turns and scales about the centre, so the offset stays 0.
        assertEquals(0f, item.translateX)
    }

    @Test
    fun copyButtonAddsSelectedCopy() {
        // (150,250) is the element's top-left corner, where the copy button is.
        tap(150f, 250f)
        assertEquals(listOf("copy"), actions)
        assertEquals(2, view.elementList.size)
        val copy = view.selectElement as DecorationElement
        assertNotSame(item, copy)
        assertNotSame(item.view, copy.view)
        assertSame(view, copy.view!!.parent)
        // The copy sits 20 px right of the original, is selected and has its own view in the same
        // parent.
        assertEquals(20f, copy.translateX)
        // (245,345) lies inside both the original's box and the copy's; the copy, added last, is
        // the one found.
        assertSame(copy, view.findElementByPosition(245f, 345f))
        // A press on the copy button that is lifted elsewhere copies nothing.
        drag(170f, 270f, 300f, 500f)
        // The press started on a button, so the copy was not dragged either.
        assertEquals(2, view.elementList.size)
        assertEquals(20f, copy.translateX)
    }

    @Test
    fun deleteButtonRemovesElement() {
        // (250,250) is the top-right corner; the count recorded is 1, the elements held when
        // delete was pressed.
        tap(250f, 250f)
        assertEquals(listOf("delete:1"), actions)
        assertTrue(view.elementList.isEmpty())
        // The element keeps its view object, but it is detached from the parent.
        assertNull(item.view!!.parent)
        assertNull(view.selectElement)
        assertEquals(View.GONE, frame().visibility)
        view.addSelectAndUpdateElement(item) // added again, it shows again
        assertSame(view, item.view!!.parent)
    }

    @Test
    fun mirrorButtonFlipsPicture() {
        val picture = (item.view as FrameLayout).getChildAt(0)
        // (150,350) is the bottom-left corner; mirroring flips the picture child's scaleX, not the
        // element view, and a second press undoes it.
        tap(150f, 350f)
        assertTrue(item.isMirrored)
        assertEquals(-1f, picture.scaleX)
        tap(150f, 350f)
        assertFalse(item.isMirrored)
        assertEquals(1f, picture.scaleX)
        assertEquals(listOf("mirror", "mirror"), actions)
    }

    @Test
    fun replaceButtonSwapsPicture() {
        // On the centre line, one replace-button height above the frame's bottom edge at 350 + b.
        tap(200f, 350f + b - DecorationElement.replaceButtonHeightPx)
        assertEquals(listOf("replace"), actions)
        val picture = (item.view as FrameLayout).getChildAt(0) as ImageView
        assertSame(newPicture, (picture.drawable as BitmapDrawable).bitmap)
        // Replacing keeps the same element selected.
        assertSame(item, view.selectElement)
    }

    @Test
    fun stickerItemClampsScaleAndTranslation() {
        // Limit = parent/2 + element/2 - 180 = 200 + 50 - 180 on x.
        drag(200f, 300f, 395f, 300f)
        // The drag asks for +195; the offset stops at the limit, 70.
        assertEquals(70f, item.translateX)
        // The centre is now at 270, so moving to 5 asks for 70 - 265 = -195, clamped to -70.
        drag(270f, 300f, 5f, 300f)
        assertEquals(-70f, item.translateX)
        assertEquals(0f, item.translateY)
        // At offset -70 the element spans 80..180 by 250..350, so (180,350) is its bottom-right
        // scale corner; dragging far out stops at 4.
        drag(180f, 350f, 399f, 599f)
        assertEquals(4f, item.scale)
        item.applyTransformSilently(0f, 0.01f)
        // Asking for a scale far below the floor lands on 0.3.
        assertEquals(0.3f, item.scale)
        // a cute sticker keeps its own larger limit when another sticker is made after it
        val cute = DecorationElement(view.context, newPicture, stickerType = "type_cute_sticker")
        // Building a plain sticker after the cute one must leave the cute one's limit unchanged,
        // so each element keeps its own limit.
        DecorationElement(view.context, newPicture)
        cute.applyTransformSilently(0f, 20f)
        // Asking for 20 lands on 12, the cute-sticker cap, above the plain cap of 4.
        assertEquals(12f, cute.scale)
    }
}
