/*
 * Wraps one beauty capture effect on the streaming context and forwards parameter and feature-flag
 * settings to it. ensureBeautyFx finds an attached effect by built-in name or appends a new one,
 * picking the AR scene effect when the AR module is present and the plain beauty effect otherwise,
 * then turns on four features. applyPackage builds on it: it ensures the effect, parses a
 * BeautyBean from JSON, writes the package id under the bean's key and raises a zero intensity to
 * full. Every setter and getter reads the beautyFx field, so each does nothing, or returns zero,
 * while it is null.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.Gson
import com.meicam.sdk.NvsCaptureVideoFx
import com.meicam.sdk.NvsStreamingContext
import com.quaronia.finevideo.module.shoot.bean.BeautyBean

class BeautyHelper(
    private val streamingContext: NvsStreamingContext
) : BaseStickerManager(streamingContext) {

    private val TAG = "BeautyHelper"
    /**
     * Cached effect, set by ensureBeautyFx or setBeautyFx; while it is null every setter below has
     * no effect.
     */
    private var beautyFx: NvsCaptureVideoFx? = null
    /**
     * Passed to the single-buffer flag only when the AR module is present and the camera does not
     * prefer dual-buffer AR.
     */
    private var singleBufferMode = false

    private val maxFacesKey = "Max Faces Respect Min"
    private val singleBufferKey = "Single Buffer Mode"
    private val useFaceExtraInfoKey = "Use Face Extra Info"

    private val arSceneName = "AR Scene"
    private val beautyName = "Beauty"

    private val sharpenKey = "Sharpen"
    private val definitionKey = "Definition"
    private val beautyEffectKey = "Beauty Effect"
    private val advancedBeautyKey = "Advanced Beauty Enable"
    private val beautyShapeKey = "Beauty Shape"
    private val faceMeshKey = "Face Mesh Internal Enabled"

    private val placeholderId = "123"

    override fun onPackageChanged(packageId: String) {
    }

    fun getBeautyFx() = beautyFx
    fun setBeautyFx(fx: NvsCaptureVideoFx?) { beautyFx = fx }

    private fun parseBeautyBean(): BeautyBean {
        val json = getBeautyJson()
        val processedJson = JsonHelper.process(json)
        return Gson().fromJson(processedJson, BeautyBean::class.java)
    }

    private fun ensureBeautyFx(): NvsCaptureVideoFx? {
        // Returning the cached effect stops repeated calls from appending a second one; the
        // default features below are then not applied again.
        if (beautyFx != null) return beautyFx

        // hasARModule returns an Int, and only the value 1 selects the AR scene effect.
        if (NvsStreamingContext.hasARModule() == 1) {
            // An effect already attached under this built-in name is reused, so effects do not
            // stack up on the context.
            beautyFx = findBuiltinFx(arSceneName)
            if (beautyFx == null) {
                beautyFx = streamingContext.appendBuiltinCaptureVideoFx(arSceneName)
            }
            beautyFx?.setBooleanVal(maxFacesKey, true)
            // When the camera prefers dual-buffer AR, single-buffer mode is forced off whatever
            // singleBufferMode holds.
            if (streamingContext.isAndroidCameraPreferDualBufferAR()) {
                beautyFx?.setBooleanVal(singleBufferKey, false)
            } else {
                beautyFx?.setBooleanVal(singleBufferKey, singleBufferMode)
            }
            beautyFx?.setBooleanVal(useFaceExtraInfoKey, true)
        } else {
            beautyFx = findBuiltinFx(beautyName)
            if (beautyFx == null) {
                beautyFx = streamingContext.appendBeautyCaptureVideoFx()
            }
        }

        // Enable default features
        setBeautyEffectEnabled(true)
        // These calls run after beautyFx is assigned so that the flags reach the new effect.
        setAdvancedBeautyEnabled(true)
        setFaceMeshEnabled(true)
        setBeautyShapeEnabled(true)

        return beautyFx
    }

    private fun findBuiltinFx(builtinName: String): NvsCaptureVideoFx? {
        // Scans every capture effect in index order and returns the first name match, or null when
        // none match or the list is empty.
        val count = streamingContext.captureVideoFxCount
        for (i in 0 until count) {
            val fx = streamingContext.getCaptureVideoFxByIndex(i)
            if (TextUtils.equals(fx.builtinCaptureVideoFxName, builtinName)) return fx
        }
        return null
    }

    fun applyPackage(packageId: String): BeautyBean {
        // Must run first so the string and float writes below have an effect to reach.
        ensureBeautyFx()
        val bean = parseBeautyBean()
        bean.packageId = packageId
        // The bean from the JSON decides which parameter key receives the package id.
        beautyFx?.setStringVal(bean.key, packageId)

        // Fall back to full intensity when none is set
        if (getFxIntensity(bean) <= 0) {
            // For example, a stored intensity of 0.0 becomes 1.0, while 0.6 is left as it is.
            setFxFloat(bean.fxName, 1.0)
        }
        return bean
    }

    fun setBeautyEffectEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal(beautyEffectKey, enabled)
    }

    fun setAdvancedBeautyEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal(advancedBeautyKey, enabled)
    }

    fun setBeautyShapeEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal(beautyShapeKey, enabled)
    }

    fun setFaceMeshEnabled(enabled: Boolean) {
        beautyFx?.setBooleanVal(faceMeshKey, enabled)
    }

    fun setFxFloat(fxName: String, value: Double) {
        beautyFx?.setFloatVal(fxName, value)
    }

    fun getFxIntensity(bean: BeautyBean): Double {
        // Yields 0.0 when no effect exists, so applyPackage treats that case as unset.
        return beautyFx?.getFloatVal(bean.fxName) ?: 0.0
    }

    fun resetIntensity(bean: BeautyBean) {
        // Zero intensity is treated as unset, so a later applyPackage raises it back to 1.0.
        setFxFloat(bean.fxName, 0.0)
    }

    fun setFilterIntensity(intensity: Float) {
        beautyFx?.setFilterIntensity(intensity)
    }

    fun getFilterIntensity(): Float {
        return beautyFx?.filterIntensity ?: 0f
    }
}
