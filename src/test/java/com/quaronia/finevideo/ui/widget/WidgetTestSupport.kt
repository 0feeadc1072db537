package com.quaronia.finevideo.ui.widget

import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.R
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A small file that ShadowMediaPlayer prepares with [ms] of duration. */
fun media(ms: Int, file: File = File.createTempFile("clip", ".mp4")): String {
    file.writeBytes(ByteArray(16))
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(ms, 0))
    return file.path
}

/** The MediaPlayer behind a view's Aliyun player (field [field] of the view). */
fun mediaPlayer(view: View, field: String): MediaPlayer =
    ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(view, field), "mediaPlayer")

fun touch(v: View, action: Int, t: Long, x: Float = 30f, y: Float = 60f) =
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))

inline fun <reified T : View> View.child(): T =
    (0 until (this as android.view.ViewGroup).childCount).map { getChildAt(it) }.first { it is T } as T

fun <T : View> View.f(id: Int): T = findViewById<T>(id)!!
