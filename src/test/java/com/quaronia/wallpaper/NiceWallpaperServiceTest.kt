/*
 * Runs the live-wallpaper service under Robolectric and checks what an engine does with the
 * configured video. It checks which MediaPlayer is made and its states, which GL renderer fits the
 * device's GLES version, and how the renderer and FullTextureView scale a video to cover the
 * surface. It also checks how start commands for volume and wallpaper changes reach a running
 * engine. setUp records every MediaPlayer created and reports GLES 3.0. video registers a path
 * with VideoConfig, plus size and rotation metadata and a media entry the shadow player can
 * prepare. startEngine attaches an engine the way the system would, and renderer reads the
 * engine's private field by reflection.
 */
package com.quaronia.wallpaper

import android.app.ActivityManager
import android.app.WallpaperInfo
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ConfigurationInfo
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder
import org.robolectric.RuntimeEnvironment
import com.quaronia.wallpaper.renderer.GLES20WallpaperRenderer
import com.quaronia.wallpaper.renderer.GLES30WallpaperRenderer
import com.quaronia.wallpaper.renderer.WallpaperRenderer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import org.robolectric.Shadows.shadowOf
import unnamed.VideoConfig

@RunWith(RobolectricTestRunner::class)
class NiceWallpaperServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled in creation order by the shadow's create listener, so players.single() proves an
     * engine made just one player.
     */
    private val players = ArrayList<MediaPlayer>()
    private lateinit var controller: ServiceController<NiceWallpaperService>

    /** The system's surface for the wallpaper: a 1080x1920 frame unless a test says otherwise. */
    private var frame = Rect(0, 0, 1080, 1920)
    /**
     * Only getSurfaceFrame gives a real answer, reading frame at each call so a test can change
     * frame before starting an engine; canvas and surface are null.
     */
    private val holder = object : SurfaceHolder {
        override fun getSurfaceFrame() = frame
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = null
        override fun lockCanvas(dirty: Rect?): Canvas? = null
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun getSurface(): Surface? = null
    }

    @Before
    fun setUp() {
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        controller = Robolectric.buildService(NiceWallpaperService::class.java).create()
        // 0x30000 is GLES 3.0, with the major version in the high 16 bits of reqGlEsVersion; tests
        // lower it to reach the other renderers.
        glesVersion(0x30000)
    }

    private fun glesVersion(version: Int) {
        val manager = controller.get().getSystemService(ActivityManager::class.java)
        shadowOf(manager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = version })
    }

    private fun video(path: String, width: Int, height: Int, rotation: Int) {
        VideoConfig.setVideoPath(path)
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "$height")
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "$rotation")
        // A 5000 ms clip that takes 10 ms to prepare, so the player only finishes preparing once
        // the looper runs past that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), MediaInfo(5000, 10))
    }

    /** The system binds the service, asks for an engine and attaches it (as the desktop, not a preview). */
    private fun startEngine(): NiceWallpaperService.LiveWallpaperEngine {
        val engine = controller.get().onCreateEngine() as NiceWallpaperService.LiveWallpaperEngine
        val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
        // Sets mIWallpaperEngine, the field the system's binding fills, to an instance allocated
        // through Unsafe without running any constructor.
        WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine").apply { isAccessible = true }.set(engine, wrapper)
        // onCreate comes before onSurfaceCreated, as when the system attaches an engine.
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(holder)
        return engine
    }

    /**
     * The field's class differs with the GLES version, which is what the tests check.
     */
    private fun renderer(engine: Any) = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine)

    private fun deliverNextCommand() {
        // nextStartedService takes the intent most recently started and removes it, so each call
        // delivers one command; the looper then runs a second so posted work and preparation
        // finish.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun engineForConfiguredVideoPreparesAndPlaysIt() {
        // The system's live-wallpaper picker finds the service, guarded by BIND_WALLPAPER, with its wallpaper XML.
        val found = app.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA
        ).single().serviceInfo
        assertEquals(NiceWallpaperService::class.java.name, found.name)
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, found.permission)
        // The description comes from the wallpaper XML named in the service's meta-data.
        assertEquals("将您选好的视频设为动态壁纸播放",
            WallpaperInfo(app, app.packageManager.resolveService(Intent(app, NiceWallpaperService::class.java), PackageManager.GET_META_DATA)).loadDescription(app.packageManager))

        video("/sdcard/wall.mp4", 1920, 1080, 90)
        val engine = startEngine()
        val player = shadowOf(players.single())
        assertEquals(DataSource.toDataSource("/sdcard/wall.mp4"), player.dataSource)
        assertTrue(players.single().isLooping)
        assertEquals(0f, player.leftVolume, 0f) // muted until the user turns the sound on
        // Preparation is asynchronous: the player stays PREPARING until the looper passes the 10
        // ms delay.
        assertEquals(State.PREPARING, player.state)
        // GLES 3.0 from setUp selects the ES3 renderer.
        assertTrue(renderer(engine) is GLES30WallpaperRenderer)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(State.STARTED, player.state)
        // Hidden pauses the player; visible again restarts it.
        engine.onVisibilityChanged(false)
        assertEquals(State.PAUSED, player.state)
        engine.onVisibilityChanged(true)
        assertEquals(State.STARTED, player.state)
        // the surface goes and comes back: no start while the player prepares again
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT)
        engine.onSurfaceDestroyed(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        // A new surface sets the player up again, and it stays PREPARING although the engine is
        // visible.
        assertEquals(State.PREPARING, player.state)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(State.STARTED, player.state)
        // The GL view's render thread, read by reflection before the engine goes, to check
        // afterwards that it ended.
        val glThread = GLSurfaceView::class.java.getDeclaredField("mGLThread").apply { isAccessible = true }
            .get(engine.javaClass.getDeclaredField("glView").apply { isAccessible = true }.get(engine)) as Thread
        engine.onDestroy()
        assertEquals(State.END, player.state)
        assertFalse(glThread.isAlive) // the GL view's render thread ends with the engine

        // ES2 devices get the ES2 renderer, older ones none; without a video nothing is prepared.
        glesVersion(0x20000)
        assertTrue(renderer(startEngine()) is GLES20WallpaperRenderer)
        glesVersion(0x10000)
        // Below 0x20000 starting an engine throws with this message; runCatching captures it.
        assertEquals("Needs GLESv2 or higher", runCatching { startEngine() }.exceptionOrNull()?.message)
        VideoConfig.setVideoPath("")
        startEngine()
        // players.last() belongs to the newest engine, which had an empty path.
        assertEquals(State.IDLE, shadowOf(players.last()).state)
    }

    @Test
    fun rendererCoversTheSurfaceWithTheVideosOwnSize() {
        // A taller frame than setUp's, to make the crop larger.
        frame = Rect(0, 0, 1080, 2340)
        video("/sdcard/wide.mp4", 1280, 720, 0)
        val mvp = WallpaperRenderer::class.java.getDeclaredField("mvpMatrix").apply { isAccessible = true }.get(renderer(startEngine())) as FloatArray
        // Frame aspect 1080/2340 = 0.46, video 1280/720 = 1.78, so x is stretched by 1.78 / 0.46 ≈
        // 3.85 and y stays 1.
        assertEquals(3.85f, mvp[0], 0.01f) // the sides are cropped, not squeezed
        assertEquals(1f, mvp[5], 0f)
    }

    @Test
    fun changeVolumeAppliesTheStoredMute() {
        video("/sdcard/wall.mp4", 1080, 1920, 0)
        startEngine()
        // Each setMuted is followed by a delivered command; both channels read full volume
        // afterwards.
        VideoConfig.setMuted(app, false)
        deliverNextCommand()
        assertEquals(1f, shadowOf(players.single()).leftVolume, 0f)
        assertEquals(1f, shadowOf(players.single()).rightVolume, 0f)
        VideoConfig.setMuted(app, true)
        deliverNextCommand()
        assertEquals(0f, shadowOf(players.single()).leftVolume, 0f)
    }

    @Test
    fun changeWallpaperReloadsTheConfiguredVideo() {
        video("/sdcard/first.mp4", 1080, 1920, 0)
        startEngine()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        video("/sdcard/second.mp4", 720, 1280, 0)
        // players.single() shows the engine reuses its one player for the new path, and it plays
        // again.
        NiceWallpaperService.sendChangeWallpaper(app)
        deliverNextCommand()
        val player = shadowOf(players.single())
        assertEquals(DataSource.toDataSource("/sdcard/second.mp4"), player.dataSource)
        assertEquals(State.STARTED, player.state)
    }

    @Test
    fun commandBeforeAnyEngineIsDropped() {
        video("/sdcard/wall.mp4", 1080, 1920, 0)
        NiceWallpaperService.sendChangeWallpaper(app)
        // With no engine created, both delivered commands make no player.
        deliverNextCommand()
        NiceWallpaperService.sendChangeVolume(app)
        deliverNextCommand()
        assertTrue(players.isEmpty())
    }

    @Test
    fun coverScalesCropTheOverflowingAxis() {
        val view = FullTextureView(app)
        view.layout(0, 0, 1080, 1920)
        // View aspect 1080/1920 = 0.5625, video 1920/1080 = 1.78, so x scales by 1.78 / 0.5625 ≈
        // 3.16 and y stays 1.
        view.scaleToCover(1920, 1080)
        val values = FloatArray(9).also { view.getTransform(Matrix()).getValues(it) }
        assertEquals(3.16f, values[Matrix.MSCALE_X], 0.01f)
        assertEquals(1f, values[Matrix.MSCALE_Y], 0.001f)
        assertEquals(540f * (1 - values[Matrix.MSCALE_X]), values[Matrix.MTRANS_X], 0.5f) // about the centre
        // 720/1600 = 0.45 is narrower than 0.5625, so y scales by 0.5625 / 0.45 = 1.25 and x stays
        // 1.
        view.scaleToCover(720, 1600) // taller than the view: y overflows
        view.getTransform(Matrix()).getValues(values)
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f)
        assertEquals(1.25f, values[Matrix.MSCALE_Y], 0.01f)

        // The GL renderer covers the same way, with a 90-degree video's sides swapped.
        assertArrayEquals(floatArrayOf(3.16f, 1f), WallpaperRenderer.coverScale(1080, 1920, 1920, 1080, 0), 0.01f)
        // Rotated 90 degrees the video counts as 1080x1920, the surface's own aspect, so neither
        // axis overflows.
        assertArrayEquals(floatArrayOf(1f, 1f), WallpaperRenderer.coverScale(1080, 1920, 1920, 1080, 90), 0.01f)
        assertArrayEquals(floatArrayOf(1f, 1.25f), WallpaperRenderer.coverScale(1080, 1920, 720, 1600, 0), 0.01f)
    }
}
