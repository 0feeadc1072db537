/*
 * Thin static wrappers over android.util.Log that Java can call through @JvmStatic; the aliases at
 * the end reach this same object under other names.
 */
package unnamed

import android.util.Log

/** The app's logger. AppLog, LogUtil, LogUtils and LogHelper are the same logger under the names their callers use. */
object AppLogger {
    private const val TAG = "FineVideo"

    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun i(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun w(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic @JvmOverloads fun e(tag: String, msg: String, tr: Throwable? = null) { Log.e(tag, msg, tr) }
    @JvmStatic fun d(msg: String) = d(TAG, msg)
    @JvmStatic fun log(msg: String) = d(TAG, msg)
    @JvmStatic fun log(tag: String, msg: String) = d(tag, msg)
    /**
     * The tag is the class name of the tag object, so passing a String gives the tag "String"; the
     * message is String.format of format and args.
     */
    @JvmStatic fun log(tag: Any, format: String, vararg args: Any?) = d(tag.javaClass.simpleName, String.format(format, *args))

    @JvmStatic
    fun log(priority: Int, tag: String, msg: String, tr: Throwable?) {
        // A non-null throwable is appended after a newline as its stack trace text.
        Log.println(priority, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))
    }

    @JvmStatic fun println(priority: Int, tag: String, msg: String, tr: Throwable?) = log(priority, tag, msg, tr)
}

typealias AppLog = AppLogger
typealias LogUtil = AppLogger
typealias LogUtils = AppLogger
typealias LogHelper = AppLogger
