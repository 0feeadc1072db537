/*
 * Stores the wallpaper video path and mute flag in PrefsStore and notifies NiceWallpaperService
 * when either changes. applyAsWallpaper also opens the system's live-wallpaper chooser, aimed at
 * that service. The path is stored before the service is told, so an engine that reloads reads the
 * new path.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.quaronia.wallpaper.NiceWallpaperService

/** The live wallpaper's settings, kept in PrefsStore: the video it plays and whether it plays muted. */
object VideoConfig {
    private const val KEY_VIDEO_PATH = "key_live_wallpaper_video_path"
    private const val KEY_MUTED = "key_live_wallpaper_muted"
    /**
     * Compared against a lowercased extension, so every entry must stay lowercase.
     */
    private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "3gp", "3g2", "mkv", "webm", "mov", "ts")

    /** The chosen video's file path, or "" while none is chosen. */
    @JvmStatic fun videoPath(): String = PrefsStore.getString(KEY_VIDEO_PATH)

    /**
     * The path is stored as given; isVideo is not consulted here.
     */
    @JvmStatic fun setVideoPath(path: String) = PrefsStore.put(KEY_VIDEO_PATH, path)

    /** True when the path names a video file by its extension. */
    @JvmStatic fun isVideo(path: String): Boolean =
        path.substringAfterLast('/').substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS

    /** A wallpaper plays muted until the user turns the sound on. */
    @JvmStatic fun isMuted(): Boolean = PrefsStore.getBoolean(KEY_MUTED, true)

    /** Stores the setting and has the running wallpaper apply it. */
    @JvmStatic fun setMuted(context: Context, muted: Boolean) {
        PrefsStore.putBoolean(KEY_MUTED, muted)
        // The flag is stored first, so the service reads the new value when told.
        NiceWallpaperService.sendChangeVolume(context)
    }

    /**
     * Makes [path] the wallpaper's video: a running wallpaper engine reloads it (with none running
     * the command is dropped), and the system's live-wallpaper preview opens, where the user sets it.
     */
    @JvmStatic fun applyAsWallpaper(context: Context, path: String) {
        setVideoPath(path)
        NiceWallpaperService.sendChangeWallpaper(context)
        // ACTION_CHANGE_LIVE_WALLPAPER with this component extra opens the system screen for this
        // wallpaper service.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(context, NiceWallpaperService::class.java)
        )
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
