package com.quaronia.finevideo.utils

import java.io.File

object FileUtils {
    /** The file name with its extension, or null for a path that names no file. */
    @JvmStatic
    fun getFileName(path: String): String? = File(path).name.ifEmpty { null }
}
