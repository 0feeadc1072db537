/*
 * Wires the capture preview to a StickerController and a BeautyHelper that share one
 * NvsStreamingContext, and routes touches on the live window as drag, pinch and rotate gestures.
 * Every button, switch, slider and touch ends in render, which rebuilds the status line from the
 * package id, the sticker count and the beauty state. The intensity slider and reset act only
 * after the beauty button has run, because both need beautyBean.
 */
package com.quaronia.finevideo.module.shoot

import android.graphics.PointF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ResourceUtils
import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.shoot.bean.BeautyBean
import com.quaronia.finevideo.ui.widget.DrawRect
import unnamed.BeautyHelper
import unnamed.StickerController
import java.io.File
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The shoot page: the capture preview with its stickers and beauty effect. Sticker packages are installed
 * from the folder in the [EXTRA_STICKER_FOLDER] extra (default: files/sticker, which gets the placeholder package
 * shipped in the assets' sticker folder); the beauty button applies the
 * package in [EXTRA_BEAUTY_PACKAGE] (default [DEFAULT_BEAUTY_PACKAGE]).
 */
class ShootActivity : AppCompatActivity() {

    /**
     * Both helpers below take this same instance, so stickers, beauty and the status count all
     * refer to one capture context.
     */
    val streamingContext = NvsStreamingContext()
    val stickerController = StickerController(streamingContext)
    val beautyHelper = BeautyHelper(streamingContext)
    /**
     * Shown in the status line and passed to createSticker until the install button replaces it
     * with the result of installFromFolder.
     */
    private var packageId = "null"
    /**
     * Null until the beauty button has run. Until then the intensity slider and reset leave the
     * effect alone.
     */
    private var beautyBean: BeautyBean? = null
    private lateinit var status: TextView
    private lateinit var intensity: SeekBar
    private lateinit var filter: SeekBar
    /**
     * Each box is paired with the boolean parameter it mirrors. The list is filled later in
     * onCreate, after the click handlers that read it, which run only on later taps.
     */
    private lateinit var switches: List<Pair<CheckBox, String>>

    /**
     * Null means there is no one-finger drag baseline, so the next single-finger move only records
     * its point.
     */
    private var lastPoint: PointF? = null
    /**
     * Finger distance and angle from the previous two-finger event. A zero span skips the
     * scale-and-rotate step.
     */
    private var lastSpan = 0f
    private var lastAngle = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shoot)
        val liveWindow = view<NvsLiveWindowExt>(R.id.shoot_live_window)
        stickerController.bindViews(view<DrawRect>(R.id.shoot_draw_rect), liveWindow)
        liveWindow.setOnTouchListener { _, event -> onPreviewTouch(event); true }
        status = view(R.id.shoot_status)
        intensity = view(R.id.shoot_intensity)
        filter = view(R.id.shoot_filter)
        // Without the extra, the asset folder is copied into files/sticker on every creation and
        // that path is used.
        val folder = intent.getStringExtra(EXTRA_STICKER_FOLDER)
            ?: File(filesDir, "sticker").path.also { ResourceUtils.copyFileFromAssets("sticker", it) }

        click(R.id.shoot_install) { packageId = stickerController.installFromFolder(folder) }
        click(R.id.shoot_add) {
            stickerController.createSticker(packageId)
            stickerController.addLevelForSticker()
        }
        click(R.id.shoot_mute) { stickerController.toggleMute() }
        click(R.id.shoot_flip) { stickerController.flipHorizontal() }
        click(R.id.shoot_delete) { stickerController.deleteCurrentSticker() }
        click(R.id.shoot_beauty) {
            val bean = beautyHelper.applyPackage(intent.getStringExtra(EXTRA_BEAUTY_PACKAGE) ?: DEFAULT_BEAUTY_PACKAGE)
            beautyBean = bean
            // Setting isChecked fires a box's listener when its state changes, so changed switches
            // are also pushed back through beautyHelper and render.
            switches.forEach { (box, key) -> box.isChecked = beautyHelper.getBeautyFx()?.getBooleanVal(key) == true }
            // Fractions become slider steps by truncation: an intensity of 0.357 gives 35. Because
            // beautyBean is assigned first, the change fires onSeek, which writes 0.35 back as the
            // fx float.
            intensity.progress = (beautyHelper.getFxIntensity(bean) * 100).toInt()
            filter.progress = (beautyHelper.getFilterIntensity() * 100).toInt()
        }
        click(R.id.shoot_reset) {
            beautyBean?.let { beautyHelper.resetIntensity(it) }
            // Moving the slider to 0 fires its listener, which also sets the fx float to 0.0,
            // unless the progress was already 0.
            intensity.progress = 0
        }

        switches = listOf(
            view<CheckBox>(R.id.shoot_beauty_effect) to "Beauty Effect",
            view<CheckBox>(R.id.shoot_advanced) to "Advanced Beauty Enable",
            view<CheckBox>(R.id.shoot_shape) to "Beauty Shape",
            view<CheckBox>(R.id.shoot_mesh) to "Face Mesh Internal Enabled",
        )
        // Each switch calls its own setter by index, so this order must match the order of the
        // list above.
        switches[0].first.setOnCheckedChangeListener { _, on -> beautyHelper.setBeautyEffectEnabled(on); render() }
        switches[1].first.setOnCheckedChangeListener { _, on -> beautyHelper.setAdvancedBeautyEnabled(on); render() }
        switches[2].first.setOnCheckedChangeListener { _, on -> beautyHelper.setBeautyShapeEnabled(on); render() }
        switches[3].first.setOnCheckedChangeListener { _, on -> beautyHelper.setFaceMeshEnabled(on); render() }
        intensity.setOnSeekBarChangeListener(onSeek { progress ->
            beautyBean?.let { beautyHelper.setFxFloat(it.fxName, progress / 100.0) }
        })
        // The filter value is the progress divided by 100: a progress of 40 gives 0.4f.
        filter.setOnSeekBarChangeListener(onSeek { progress -> beautyHelper.setFilterIntensity(progress / 100f) })
        render()
    }

    override fun onDestroy() {
        stickerController.release()
        stickerController.clearViews()
        super.onDestroy()
    }

    /** One finger: press, drag and lift (a short press is a tap); two fingers: scale and rotate the selected sticker. */
    private fun onPreviewTouch(event: MotionEvent) {
        val point = PointF(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stickerController.onTouchDown(point)
                lastPoint = point
            }
            // A second finger starts a pinch. Its span and angle become the baseline, and the drag
            // point is dropped.
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastSpan = span(event)
                lastAngle = angle(event)
                lastPoint = null
            }
            // With two or more fingers down, only the first two pointers count.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                val span = span(event)
                val angle = angle(event)
                // Scale is the ratio to the last span: fingers moving from 100 to 120 px apart
                // give 1.2. The baseline updates on every move, so each call carries only the
                // change since the previous event.
                if (lastSpan > 0f) {
                    // The midpoint of the two fingers is the focus of the scale and the rotation.
                    val focus = PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    // The view's y axis points down, the canonical one up: a clockwise turn on screen is negative.
                    stickerController.onScaleRotate(span / lastSpan, focus, lastAngle - angle)
                }
                lastSpan = span
                lastAngle = angle
            } else {
                // Drags from the previous point to this one, then this point becomes the next
                // baseline.
                lastPoint?.let { stickerController.onDrag(it, point) }
                lastPoint = point
            }
            // Lifting one of several fingers clears the drag point. The remaining finger's first
            // move then sets a fresh baseline instead of jumping the sticker by the distance it
            // travelled during the pinch.
            MotionEvent.ACTION_POINTER_UP -> lastPoint = null
            MotionEvent.ACTION_UP -> {
                stickerController.onTouchUp(point)
                lastPoint = null
            }
        }
        render()
    }

    /**
     * Distance between pointers 0 and 1: offsets of 30 and 40 give 50.
     */
    private fun span(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

    /**
     * Direction from pointer 0 to pointer 1 in degrees, from -180 to 180. Pointer 1 directly to
     * the right gives 0; directly below gives 90.
     */
    private fun angle(e: MotionEvent) =
        Math.toDegrees(atan2((e.getY(1) - e.getY(0)).toDouble(), (e.getX(1) - e.getX(0)).toDouble())).toFloat()

    /**
     * Throws if the id is not in the layout, instead of returning null.
     */
    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    /**
     * Every button refreshes the status after its action.
     */
    private fun click(id: Int, action: () -> Unit) {
        view<View>(id).setOnClickListener { action(); render() }
    }

    private fun onSeek(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        // fromUser is ignored, so progress set in code also applies the value.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            onChange(progress)
            render()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    private fun render() {
        // The status shows the fx string at bean.key and the intensity only when both a beauty fx
        // and a bean exist; otherwise that part is empty.
        val fx = beautyHelper.getBeautyFx()
        val bean = beautyBean
        status.text = "素材包：$packageId · 贴纸：${streamingContext.captureAnimatedStickerCount}" +
            " · 美颜：${fx?.builtinCaptureVideoFxName ?: "关"}" +
            (if (fx != null && bean != null) " ${fx.getStringVal(bean.key)} ${beautyHelper.getFxIntensity(bean)}" else "") +
            " · 滤镜：${beautyHelper.getFilterIntensity()}"
    }

    companion object {
        /**
         * Intent extra keys read in onCreate and by the beauty button.
         */
        const val EXTRA_STICKER_FOLDER = "sticker_folder"
        const val EXTRA_BEAUTY_PACKAGE = "beauty_package"
        const val DEFAULT_BEAUTY_PACKAGE = "face_width_default"
    }
}
