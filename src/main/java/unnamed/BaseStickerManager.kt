/*
 * Gives capture-effect managers default hooks: creating a sticker and a package change do nothing
 * here, installing reports that nothing was installed, and getBeautyJson returns a fixed JSON
 * item.
 */
package unnamed

import com.meicam.sdk.NvsStreamingContext

/** Base of the capture-effect managers on one streaming context; each open member is overridden by one subclass. */
open class BaseStickerManager(streamingContext: NvsStreamingContext) {

    open fun createSticker(packageId: String) {
    }

    /** Installs the packages in the folder; returns the package id, or "null" when nothing was installed. */
    open fun installFromFolder(folderPath: String): String = "null"

    open fun onPackageChanged(packageId: String) {
    }

    /** The beauty item: the string param that takes the package id and the float param of its intensity. */
    fun getBeautyJson(): String = BEAUTY_JSON

    companion object {
        private const val BEAUTY_JSON =
            """{"key":"Face Mesh Face Width Custom Package Id","fxName":"Face Mesh Face Width Degree"}"""
    }
}
