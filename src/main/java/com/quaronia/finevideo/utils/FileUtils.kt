package com.quaronia.finevideo.utils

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
}
