/*
 * Plays a configured video as a live wallpaper: each engine decodes the file with a MediaPlayer
 * and draws its frames through an OpenGL ES renderer into the wallpaper's own surface. When the
 * surface is created, the engine builds a GL view, reads the video's rotation and size, hands them
 * and the player to the renderer, then prepares the player asynchronously and starts it once
 * ready. Visibility changes pause or resume playback only after preparation. Other components send
 * startService intents, which the service routes to the most recently created engine to update the
 * volume or reload the wallpaper.
 */
package com.quaronia.wallpaper

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.quaronia.wallpaper.renderer.GLES20WallpaperRenderer
import com.quaronia.wallpaper.renderer.GLES30WallpaperRenderer
import com.quaronia.wallpaper.renderer.WallpaperRenderer
import unnamed.AppLog
import unnamed.VideoConfig

class NiceWallpaperService : WallpaperService() {
    companion object {
        const val CMD_CHANGE_VOLUME = "change_volume"
        const val CMD_CHANGE_WALLPAPER = "change_wallpaper"
        const val EXTRA_COMMAND = "cmd"
        private const val TAG = "NiceWallpaperService"

        // 切换音量
        fun sendChangeVolume(context: Context) {
            val service = Intent(context, NiceWallpaperService::class.java)
            service.putExtra(EXTRA_COMMAND, CMD_CHANGE_VOLUME)
            context.startService(service)
        }

        // 切换壁纸
        fun sendChangeWallpaper(context: Context) {
            val service = Intent(context, NiceWallpaperService::class.java)
            service.putExtra(EXTRA_COMMAND, CMD_CHANGE_WALLPAPER)
            context.startService(service)
        }
    }

    /**
     * Each onCreateEngine call overwrites this, so commands reach only the latest engine.
     */
    private var engine: LiveWallpaperEngine? = null
    override fun onCreateEngine(): Engine {
        // Both values are only logged; the engine reads the path again when it starts the video.
        val video = VideoConfig.videoPath()
        val isVideo = VideoConfig.isVideo(video)
        AppLog.i(TAG, "onCreateEngine, isVideo = $isVideo")
        return LiveWallpaperEngine(this).apply {
            engine = this
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands that arrive before any engine has been created are dropped.
        if (intent == null || engine == null) return super.onStartCommand(intent, flags, startId)
        val command = intent.getStringExtra(EXTRA_COMMAND)
        // A missing extra becomes an empty string, which matches no branch and is ignored.
        when (command ?: "") {
            CMD_CHANGE_VOLUME -> {
                engine?.changeVolume()
            }

            CMD_CHANGE_WALLPAPER -> {
                engine?.changeWallpaper()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class LiveWallpaperEngine(private val context: Context) : Engine() {
        private var videoWidth = 0
        private var videoHeight = 0
        private var mediaPlayer: MediaPlayer? = null
        /**
         * Set only by the player's prepared callback and cleared on surface destruction and engine
         * destruction; visibility changes do nothing while it is false.
         */
        private var prepared = false
        private var surfaceDestroyed = false
        /**
         * Kept so changeWallpaper can build the GL view later, even when no video was configured
         * at surface creation.
         */
        private var surfaceHolder: SurfaceHolder? = null
        private var rotation = 0
        private var renderer: WallpaperRenderer? = null
        private var glView: GLWallpaperSurfaceView? = null
        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            mediaPlayer = MediaPlayer()
            AppLog.i(TAG, "onCreate, ${getModeLabel()}")
        }

        override fun onDestroy() {
            super.onDestroy()
            mediaPlayer?.release()
            mediaPlayer = null
            prepared = false
            glView?.destroyView()
            glView = null
            AppLog.w(TAG, "onDestroy, ${getModeLabel()}")
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            surfaceHolder = holder
            // The holder is stored before this check, so a wallpaper chosen later can still be
            // drawn through changeWallpaper.
            if (VideoConfig.videoPath().isEmpty()) return
            // The GL view and renderer must exist first, because startVideo passes the video size
            // and the player to the renderer.
            updateSurfaceSize(surfaceHolder)
            startVideo()
            AppLog.i(TAG, "onSurfaceCreated, ${getModeLabel()}")
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            mediaPlayer?.stop()
            // A stopped player must be prepared again before start, which the next startVideo does.
            prepared = false
            surfaceDestroyed = true
            AppLog.d(TAG, "onSurfaceDestroyed")
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            AppLog.d(TAG, "onVisibilityChanged visible = $visible, ${getModeLabel()}")
            // Before preparation, start is not valid on the player, and the prepared listener
            // starts playback itself.
            if (!prepared) return
            mediaPlayer?.run {
                if (visible) {
                    if (!isPlaying) {
                        AppLog.d(TAG, "onVisibilityChanged visible = true, start")
                        start()
                    }
                } else {
                    if (isPlaying) {
                        pause()
                        AppLog.d(TAG, "onVisibilityChanged visible = false, pause")
                    }
                }
            }
        }

        inner class GLWallpaperSurfaceView : GLSurfaceView(getAppContext()), SurfaceHolder.Callback2 {

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                super.surfaceChanged(holder, format, width, height)
                AppLog.d(TAG, "GLWallpaperSurfaceView surfaceChanged")
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                super.surfaceCreated(holder)
                AppLog.d(TAG, "GLWallpaperSurfaceView surfaceCreated")
            }

            // Render into the wallpaper engine's surface instead of a view surface
            override fun getHolder(): SurfaceHolder {
                return this@LiveWallpaperEngine.getSurfaceHolder()
            }

            /**
             * GLSurfaceView stops its render thread in onDetachedFromWindow; this view is never
             * attached to a window, so this call is how the engine tears it down.
             */
            fun destroyView() {
                super.onDetachedFromWindow()
            }
        }

        private fun createGlView() {
            // Any earlier view is shut down first so that two render threads never draw to the
            // same surface.
            if (glView != null) {
                glView?.destroyView()
            }
            glView = GLWallpaperSurfaceView().also {
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val configurationInfo = activityManager.deviceConfigurationInfo
                // reqGlEsVersion holds the major version in its upper 16 bits, so these compare
                // against ES 3.0 and ES 2.0.
                val supportsEs3 = configurationInfo.reqGlEsVersion >= 0x30000
                val supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                if (supportsEs3) {
                    AppLog.d(TAG, "Support GLESv3")
                    it.setEGLContextClientVersion(3)
                    renderer = GLES30WallpaperRenderer(it.context)
                } else if (supportsEs2) {
                    AppLog.d(TAG, "Fallback to GLESv2")
                    it.setEGLContextClientVersion(2)
                    renderer = GLES20WallpaperRenderer(it.context)
                } else {
                    throw RuntimeException("Needs GLESv2 or higher")
                }
                // Asks to keep the EGL context across onPause and onResume, so changeWallpaper can
                // resume the existing view.
                it.setPreserveEGLContextOnPause(true)
                it.setRenderer(renderer!!)
                // Frames are redrawn without waiting for requestRender calls.
                it.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            }
        }

        private fun updateSurfaceSize(holder: SurfaceHolder?) {
            createGlView()
            holder?.run {
                // surfaceFrame is the wallpaper surface's pixel rectangle, e.g. 1080x2400, passed
                // to the renderer as its viewport size.
                val frame = surfaceFrame
                val width = frame.width()
                val height = frame.height()
                renderer?.setSurfaceSize(width, height)
            }
        }

        /**
         * The rotation, width and height keys must be present, or the non-null assertions throw.
         * The retriever is released before parsing, and also when the file cannot be read.
         */
        private fun readVideoMetadata(uri: String) {
            val metadata = MediaMetadataRetriever()
            try {
                metadata.setDataSource(uri)
            } catch (e: RuntimeException) {
                metadata.release()
                throw e
            }
            val rotation =
                metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val videoWidth =
                metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val videoHeight =
                metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            metadata.release()
            this.rotation = rotation!!.toInt()
            this.videoWidth = videoWidth!!.toInt()
            this.videoHeight = videoHeight!!.toInt()
            AppLog.d(TAG, "getVideoMetadata, video size: ${this.videoWidth}-${this.videoHeight}")
        }

        private fun startVideo() {
            mediaPlayer?.apply mediaPlayer@{
                val videoPath = VideoConfig.videoPath()
                // Errors from reading the file propagate out of startVideo before the player is
                // touched.
                readVideoMetadata(videoPath)
                renderer?.setVideoSize(this@LiveWallpaperEngine.videoWidth, this@LiveWallpaperEngine.videoHeight, rotation)
                renderer?.setMediaPlayer(this)
                // reset returns the player to its idle state, so setDataSource works whether the
                // player is new, stopped or still playing an earlier file.
                reset()
                isLooping = true
                setDataSource(videoPath)
                // The mute flag maps to silence or full volume on both channels.
                val volume: Float = if (VideoConfig.isMuted()) 0.0F else 1.0F
                setVolume(volume, volume)
                // prepareAsync returns at once; playback begins only when the listener below runs,
                // which also sets prepared.
                prepareAsync()
                setOnPreparedListener {
                    AppLog.d(TAG, "mediaPlayer.OnPrepared")
                    prepared = true
                    AppLog.d(TAG, "mediaPlayer.OnPrepared start")
                    this@mediaPlayer.start()
                }
            }
        }

        // 切换静音
        fun changeVolume() {
            // Applies the current mute setting to the running player without restarting the video.
            mediaPlayer?.run {
                val volume = if (VideoConfig.isMuted()) 0.0F else 1.0F
                setVolume(volume, volume)
                AppLog.d(TAG, "changeVolume -> $volume")
            }
        }

        // 切换壁纸
        fun changeWallpaper() {
            AppLog.d(TAG, "changeWallpaper 修改动态壁纸")
            // With no GL view yet, for example when no path was set at surface creation, one is
            // built; otherwise the existing view is told the surface exists again and its render
            // thread is resumed.
            if (glView == null) {
                updateSurfaceSize(surfaceHolder)
            } else {
                glView?.surfaceCreated(getSurfaceHolder())
                glView?.onResume()
            }
            // Restarts playback with whatever path VideoConfig now holds, reading its metadata
            // again.
            startVideo()
        }

        private fun getModeLabel(): String {
            // isPreview separates the wallpaper picker's preview from the home-screen instance;
            // the label appears only in log messages.
            return if (isPreview) "预览壁纸" else "桌面壁纸"
        }

        /**
         * Supplies the service context to GLWallpaperSurfaceView's constructor.
         */
        fun getAppContext(): Context {
            return context
        }
    }
}
