/*
 * Opens the fine_video_prefs file through AppContext on every access, so nothing is cached here,
 * and every write is committed with apply.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.quaronia.finevideo.AppContext

/** The app's key-value settings, kept in SharedPreferences. getFlag reads the same stored boolean as getBoolean. */
object PrefsStore {
    private val prefs: SharedPreferences
        get() = AppContext.getInstance().getSharedPreferences("fine_video_prefs", Context.MODE_PRIVATE)

    @JvmStatic @JvmOverloads fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)
    @JvmStatic fun getFlag(key: String): Boolean = getBoolean(key)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * getString's platform result may be null, so ?: def keeps the Kotlin result non-null.
     */
    @JvmStatic @JvmOverloads fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def
    /**
     * A null value removes the key, after which getString returns its default.
     */
    @JvmStatic fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    @JvmStatic @JvmOverloads fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)
    @JvmStatic fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
