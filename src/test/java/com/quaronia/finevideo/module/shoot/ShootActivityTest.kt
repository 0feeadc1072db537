/*
 * Drives ShootActivity under Robolectric: it installs sticker packages from a folder, adds
 * stickers, then selects, moves, scales, rotates, mutes, flips and deletes them through clicks and
 * synthesised touches. start() creates empty files in a TemporaryFolder and passes its path as the
 * sticker folder extra. started() instead opens the default folder and presses install then add,
 * leaving one selected sticker. Touches are given in preview pixels around the preview's centre
 * (cx, cy). Asserts on boundingRectangleVertices use canonical coordinates instead, which have the
 * centre at the origin and y growing upwards.
 */
package com.quaronia.finevideo.module.shoot

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import com.quaronia.finevideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShootActivityTest {
    /**
     * JUnit creates and deletes this folder around each test, so package files never carry over
     * between tests.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Each named file is created empty in the folder before the page starts.
     */
    private fun start(vararg files: String): ShootActivity {
        files.forEach { tmp.newFile(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ShootActivity::class.java)
            .putExtra(ShootActivity.EXTRA_STICKER_FOLDER, tmp.root.path)
        return Robolectric.buildActivity(ShootActivity::class.java, intent).setup().get()
    }

    /**
     * The lookup is non-null, so a missing id fails at once with a NullPointerException rather
     * than at a later use.
     */
    private fun <T : View> ShootActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun ShootActivity.click(id: Int) = v<View>(id).performClick()
    private val ShootActivity.preview get() = v<View>(R.id.shoot_live_window)
    /**
     * Centre of the preview in its own pixels; every touch below is placed relative to this point.
     */
    private val ShootActivity.cx get() = preview.width / 2f
    private val ShootActivity.cy get() = preview.height / 2f
    private val ShootActivity.frameShown get() = v<View>(R.id.shoot_draw_rect).visibility == View.VISIBLE
    private val ShootActivity.current get() = stickerController.currentSticker
    /**
     * p holds one x,y pair per pointer, so n pointers need 2n floats, and pointer ids run 0..n-1
     * in order. For example, touch(ACTION_MOVE, 10f, 20f, 30f, 40f) sends pointer 0 at (10,20) and
     * pointer 1 at (30,40).
     */
    private fun ShootActivity.touch(action: Int, vararg p: Float) {
        val n = p.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = p[2 * it]; y = p[2 * it + 1] } }
        // Down and event times are both 0 and both precisions are 1; the event goes straight to
        // the preview, so its touch handling sees exactly these pointers.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
    /**
     * A tap is a down and an up at the same point, with no move in between.
     */
    private fun ShootActivity.tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y); touch(MotionEvent.ACTION_UP, x, y)
    }
    /**
     * A drag sends one move straight to the end point, so the whole displacement arrives in a
     * single step before the lift.
     */
    private fun ShootActivity.drag(x: Float, y: Float, dx: Float, dy: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y); touch(MotionEvent.ACTION_MOVE, x + dx, y + dy)
        touch(MotionEvent.ACTION_UP, x + dx, y + dy)
    }
    /** Centre of the sticker's frame, in canonical coordinates. */
    private fun ShootActivity.centre() = current!!.boundingRectangleVertices.let { v ->
        listOf((v[0].x + v[2].x) / 2, (v[0].y + v[2].y) / 2)
    }
    /** A fresh install opens the page on its default folder, which holds the shipped sticker. */
    private fun started() = Robolectric.buildActivity(ShootActivity::class.java).setup().get()
        .apply { click(R.id.shoot_install); click(R.id.shoot_add) }

    @Test
    fun installsFromFolderRefusesLicencesAndUpgradesOnlyToNewerVersions() {
        // The .lic file is present from the start, so the first install finds no package and the
        // status shows a null package and zero stickers.
        val page = start("readme.lic")
        page.click(R.id.shoot_install)
        page.click(R.id.shoot_add)
        val status = page.v<TextView>(R.id.shoot_status)
        assertTrue(status.text.startsWith("素材包：null · 贴纸：0"))
        val manager = page.streamingContext.assetPackageManager
        // a package named with a licence the stand-in cannot verify is refused: nothing to add
        tmp.newFile("abc.1.animatedsticker")
        page.click(R.id.shoot_install)
        page.click(R.id.shoot_add)
        assertTrue(status.text.startsWith("素材包：abc · 贴纸：0"))
        // Version 0 for abc means nothing was registered, even though the status already shows the
        // package name.
        assertEquals(0, manager.getAssetPackageVersion("abc", 3))
        // Removing the licence file lets the packages in the loop install.
        File(tmp.root, "readme.lic").delete()
        // Each round leaves a single package file: version 2 installs, 4 upgrades it, and 3 leaves
        // the version at 4 because it is older.
        for ((file, version) in listOf("abc.2.animatedsticker" to 2, "abc.4.animatedsticker" to 4, "abc.3.animatedsticker" to 4)) {
            // Old package files are deleted so each install sees only the new file, while the
            // manager keeps whatever version was already installed.
            tmp.root.listFiles()!!.filter { it.name.endsWith(".animatedsticker") }.forEach { it.delete() }
            tmp.newFile(file)
            page.click(R.id.shoot_install)
            assertTrue(status.text.startsWith("素材包：abc"))
            assertEquals(version, manager.getAssetPackageVersion("abc", 3))
        }
    }

    @Test
    fun addsStickerWithItsLevel() {
        val page = started()
        // The default folder gives package placeholder with one sticker. The added sticker is
        // current, starts at scale 0.5, carries a non-empty key_level attachment and has its frame
        // shown.
        assertTrue(page.v<TextView>(R.id.shoot_status).text.startsWith("素材包：placeholder · 贴纸：1"))
        assertEquals(1, page.streamingContext.captureAnimatedStickerCount)
        assertSame(page.current, page.streamingContext.getCaptureAnimatedStickerByIndex(0))
        assertEquals(0.5f, page.current!!.scale)
        assertTrue((page.current!!.getAttachment("key_level") as String).isNotEmpty())
        assertTrue(page.frameShown)
    }

    @Test
    fun tapSelectsTopmostStickerAndTapOnEmptyClears() {
        val page = started()
        // a is selected after started(), so the drag from the centre moves it 60 px to the right.
        val a = page.current
        page.drag(page.cx, page.cy, 60f, 0f) // a now spans cx+10 .. cx+110
        page.click(R.id.shoot_add)
        val b = page.current // b spans cx-50 .. cx+50, on top
        // cx+30 lies inside both stickers; b was added later and sits on top, so it wins.
        page.tap(page.cx + 30, page.cy)
        assertSame(b, page.current)
        // cx+80 lies only inside a.
        page.tap(page.cx + 80, page.cy)
        assertSame(a, page.current)
        page.tap(page.cx + 30, page.cy) // a went to the top when selected
        assertSame(a, page.current)
        // (2,2) is near the corner and outside both stickers, so the selection and the frame
        // clear.
        page.tap(2f, 2f)
        assertNull(page.current)
        assertFalse(page.frameShown)
    }

    @Test
    fun dragMovesSelectedSticker() {
        val page = started()
        // The drag is 30 right and 20 down in view pixels; canonical y grows upwards, which gives
        // -20.
        page.drag(page.cx, page.cy, 30f, 20f)
        assertEquals(listOf(30f, -20f), page.centre())
        page.tap(page.cx + 75, page.cy + 65) // the level moved with it
        assertNotNull(page.current)
    }

    @Test
    fun twoFingersScaleAndRotate() {
        val page = started()
        val (x, y) = page.cx to page.cy
        // The two pointers start 100 px apart on a horizontal line and end 200 px apart on a
        // vertical line, so the distance doubles and the line turns 90 degrees.
        page.touch(MotionEvent.ACTION_DOWN, x - 50, y)
        // The pointer index bits carry 1, marking the second pointer going down.
        page.touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y)
        page.touch(MotionEvent.ACTION_MOVE, x, y - 100, x, y + 100) // twice as far apart, turned a quarter clockwise
        page.touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 100, x, y + 100)
        page.touch(MotionEvent.ACTION_UP, x, y - 100)
        // The starting scale of 0.5, doubled, gives 1.
        assertEquals(1f, page.current!!.scale, 1e-4f)
        val first = page.current!!.boundingRectangleVertices[0] // the top-left corner is now top-right
        // At scale 1 the half-size is 100 rather than 50. The top-left corner (-100,100), turned a
        // quarter clockwise, lands at (100,100).
        assertEquals(100f, first.x, 1e-3f)
        assertEquals(100f, first.y, 1e-3f)
        // x+90 is outside the original 50 px half-width but inside the doubled frame, so selecting
        // there shows that hit-testing uses the new size.
        page.tap(2f, 2f)
        page.tap(x + 90, y)
        assertNotNull(page.current)
    }

    @Test
    fun muteToggles() {
        val page = started()
        // Mute sets the current sticker's left volume to 0, and a second press restores it to 1.
        page.click(R.id.shoot_mute)
        assertEquals(0f, page.current!!.volumeGain.leftVolume)
        page.click(R.id.shoot_mute)
        assertEquals(1f, page.current!!.volumeGain.leftVolume)
    }

    @Test
    fun flipMirrorsAndIsNoTap() {
        val page = started()
        // The click lands between a down and an up on empty space. The sticker must stay selected
        // afterwards, so that up is not handled as a tap that clears the selection.
        page.touch(MotionEvent.ACTION_DOWN, 2f, 2f)
        page.click(R.id.shoot_flip)
        page.touch(MotionEvent.ACTION_UP, 2f, 2f)
        assertTrue(page.current!!.horizontalFlip)
        assertTrue(page.frameShown)
        // Corner 0 moves to positive x, because mirroring puts the former left corner on the
        // right.
        assertTrue(page.current!!.boundingRectangleVertices[0].x > 0)
    }

    @Test
    fun deleteSelectsNextSticker() {
        val page = started()
        val a = page.current
        // The newly added b becomes current. Deleting it must select the remaining sticker a, and
        // deleting a leaves nothing selected and hides the frame.
        page.click(R.id.shoot_add)
        page.click(R.id.shoot_delete)
        assertEquals(1, page.streamingContext.captureAnimatedStickerCount)
        assertSame(a, page.current)
        page.click(R.id.shoot_delete)
        assertEquals(0, page.streamingContext.captureAnimatedStickerCount)
        assertNull(page.current)
        assertFalse(page.frameShown)
    }

    @Test
    fun beautyPackageSwitchesValuesAndFilter() {
        val page = start()
        // The first press adds a built-in Beauty capture effect with DEFAULT_BEAUTY_PACKAGE for
        // face width, degree 1.0 and advanced mode checked; no sticker is needed for this.
        page.click(R.id.shoot_beauty)
        val fx = page.beautyHelper.getBeautyFx()!!
        assertEquals("Beauty", fx.builtinCaptureVideoFxName)
        val key = "Face Mesh Face Width Custom Package Id"
        val degree = "Face Mesh Face Width Degree"
        assertEquals(ShootActivity.DEFAULT_BEAUTY_PACKAGE, fx.getStringVal(key))
        assertEquals(1.0, fx.getFloatVal(degree), 0.0)
        assertTrue(page.v<CheckBox>(R.id.shoot_advanced).isChecked)
        page.v<CheckBox>(R.id.shoot_advanced).performClick()
        assertFalse(fx.getBooleanVal("Advanced Beauty Enable"))
        // Intensity progress maps to degree divided by 100, so 40 gives 0.4.
        page.v<SeekBar>(R.id.shoot_intensity).progress = 40
        assertEquals(0.4, fx.getFloatVal(degree), 1e-9)
        page.click(R.id.shoot_reset)
        assertEquals(0.0, fx.getFloatVal(degree), 0.0)
        // Filter progress follows the same scale: 30 gives 0.3.
        page.v<SeekBar>(R.id.shoot_filter).progress = 30
        assertEquals(0.3f, fx.filterIntensity, 1e-6f)
        page.click(R.id.shoot_beauty) // the effect is reused and a zero intensity falls back to full
        assertEquals(1, page.streamingContext.captureVideoFxCount)
        assertEquals(1.0, fx.getFloatVal(degree), 0.0)

        // With meicam.arModule set to "1", a new page builds an AR Scene effect with the face and
        // shape flags on. The finally block clears the property even if an assertion fails, so it
        // never reaches later tests.
        System.setProperty("meicam.arModule", "1")
        try {
            val ar = start()
            ar.click(R.id.shoot_beauty)
            val arFx = ar.beautyHelper.getBeautyFx()!!
            assertEquals("AR Scene", arFx.builtinCaptureVideoFxName)
            assertTrue(arFx.getBooleanVal("Max Faces Respect Min") && arFx.getBooleanVal("Use Face Extra Info"))
            assertTrue(arFx.getBooleanVal("Beauty Shape"))
        } finally {
            System.clearProperty("meicam.arModule")
        }
    }
}
