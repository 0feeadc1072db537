/*
 * Path helpers rooted in the app's storage through AppContext, plus plain java.io.File checks;
 * none of them reads file contents.
 */
package com.quaronia.finevideo.utils

import android.os.Environment
import com.quaronia.finevideo.AppContext
import java.io.File

object FileUtils {
    /** The file name with its extension, or null for a path that names no file. */
    @JvmStatic
    fun getFileName(path: String): String? = File(path).name.ifEmpty { null }

    /** The app's own directory for the files it downloads and makes (external files dir, else internal). */
    @JvmStatic
    fun getRootDir(): String =
        (AppContext.getInstance().getExternalFilesDir(null) ?: AppContext.getInstance().filesDir).path

    /** Whether [path] names an existing file. */
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
    /** The app's folder for temporary files (in its cache), created when missing. */
    @JvmStatic
    fun getTempDirPath(): String = File(AppContext.getInstance().cacheDir, "temp").apply { mkdirs() }.absolutePath

    /** The album folder the app saves its pictures to (DCIM/FineVideo), ending in a separator. */
    @JvmStatic
    fun getAlbumDirPath(): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FineVideo").absolutePath + File.separator

    /** Creates the folder and its parents; true when it exists afterwards. */
    @JvmStatic
    fun createDir(path: String): Boolean = File(path).let { it.isDirectory || it.mkdirs() }
}
