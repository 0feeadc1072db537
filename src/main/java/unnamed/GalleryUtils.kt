/*
 * Passes a single path to MediaScannerConnection with no MIME type and no completion callback, so
 * the scan never reports back.
 */
package unnamed

import android.media.MediaScannerConnection
import com.quaronia.finevideo.AppContext

/** Album helpers. */
object GalleryUtils {
    /** Asks the media scanner to add the file at [path] to the gallery. */
    @JvmStatic
    fun refreshGallery(path: String) {
        MediaScannerConnection.scanFile(AppContext.getInstance(), arrayOf(path), null, null)
    }
}
