/*
 * Keeps animated stickers on a live capture preview editable by touch: it adds, selects, drags,
 * scales, rotates, flips, mutes and deletes them, and installs their asset packages. Every sticker
 * is paired with a StickerLevel through the "key_level" attachment, which holds the level's tag.
 * stickerLevels is the hit-test stack, and index 0 is treated as the topmost level. Each edit on
 * the current sticker ends in updateLevelPoints, which redraws the DrawRect frame and stores the
 * new view-space corners on the matching level. Views must be bound with bindViews first, because
 * most steps do nothing when either view is missing.
 */
package unnamed

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.text.TextUtils
import android.view.View
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsCaptureAnimatedSticker
import com.meicam.sdk.NvsLiveWindowExt
import com.meicam.sdk.NvsStreamingContext
import com.quaronia.finevideo.ui.widget.DrawRect
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.util.Collections
import kotlin.math.abs

class StickerController(streamingContext: NvsStreamingContext) : BaseStickerManager(streamingContext) {

    private val streamingContext: NvsStreamingContext
    /**
     * Kept with the most recently added or selected level first, so findTagAt gives the front-most
     * match when levels overlap.
     */
    private val stickerLevels = ArrayList<StickerLevel>()
    /**
     * Read only by updateLevelPoints in MODE_SUBTITLE; nothing in this class adds to it.
     */
    private val pendingLevels = ArrayList<StickerLevel>()
    private var captureDrawRect: DrawRect? = null
    private var liveWindow: NvsLiveWindowExt? = null
    var mode = MODE_STICKER
    /**
     * 3600 × 10 × 1000 × 1000 = 36,000,000,000, used as the out point of each new sticker, which
     * starts at 0.
     */
    private val maxDuration = (3600L * 10) * 1000 * 1000
    var currentSticker: NvsCaptureAnimatedSticker? = null
    var touchDownPoint: PointF? = null
    var touchDownTime: Long = 0

    init {
        this.streamingContext = streamingContext
    }

    /**
     * Both views must be set before tap selection, frame drawing or level creation do anything.
     */
    fun bindViews(captureDrawRect: DrawRect, liveWindow: NvsLiveWindowExt) {
        this.liveWindow = liveWindow
        this.captureDrawRect = captureDrawRect
    }

    fun clearViews() {
        captureDrawRect = null
        liveWindow = null
    }

    private fun hasViews(): Boolean {
        return captureDrawRect != null && liveWindow != null
    }

    // === Touch gestures on live window ===
    fun onTouchDown(pointF: PointF?) {
        if (pointF != null) {
            // A null point leaves the previous down point and time unchanged.
            this.touchDownPoint = pointF
            this.touchDownTime = System.currentTimeMillis()
        }
    }

    fun onTouchUp(point: PointF) {
        val tapDuration =  System.currentTimeMillis() - this.touchDownTime
        // Only a quick, short press counts, and the press is hit-tested at its down point, not its
        // up point.
        if (isTap(this.touchDownPoint, point, tapDuration)) {
            // 根据touchDownPoint 判断点击是否被“字幕或贴纸”的多边形 包含，若包含则选中该区域下的字幕或贴纸
            if (hasViews() && !hitSticker(touchDownPoint)) {
                // Tap on empty removes current and hides UI
                if (captureDrawRect != null && captureDrawRect?.visibility == View.VISIBLE) {
                    captureDrawRect?.visibility = View.GONE
                    // Clearing the selection makes later drag, scale, mute and flip calls do
                    // nothing until another sticker is selected.
                    currentSticker = null
                }
            }
        }
    }

    fun onDrag(start: PointF, end: PointF) {
        // 将 moved 转换为 normalize 点
        val moveStart = liveWindow?.mapViewToCanonical(start)
        val moveEnd = liveWindow?.mapViewToCanonical(end)
        val offset = PointF(moveEnd!!.x - moveStart!!.x, moveEnd.y - moveStart!!.y)
            if (mode == MODE_STICKER && currentSticker != null) {
                val deltaX = offset.x
                val deltaY = offset.y
                val delta = PointF(deltaX, deltaY)
                // Moving the sticker changes its bounding vertices, so the frame and the stored
                // level corners are refreshed right after.
                currentSticker?.translateAnimatedSticker(delta)
                if (hasViews()) {
                    updateLevelPoints(captureDrawRect!!,
                        mapVerticesToView(
                            liveWindow!!,
                            currentSticker!!.horizontalFlip,
                            currentSticker!!.boundingRectangleVertices
                        ),
                        MODE_STICKER,
                        currentSticker?.getAttachment("key_level") as String,
                        null
                    )
                }
            }

    }

    fun onScaleRotate(scaleFactor: Float, focus: PointF?, rotationDegrees: Float) {
        // 将 focus 转换为 normalize 点
        val canonicalFocus = liveWindow?.mapViewToCanonical(focus)
        if (mode == MODE_STICKER && currentSticker != null) {
            // Scales around the pinch focus, converted to canonical space, before rotating, so
            // both changes are read back in one vertex fetch.
            currentSticker?.scaleAnimatedSticker(scaleFactor, canonicalFocus)
            currentSticker?.rotateAnimatedSticker(rotationDegrees)
            if (hasViews()) {
                updateLevelPoints(captureDrawRect!!,
                    mapVerticesToView(
                        liveWindow!!,
                        currentSticker!!.horizontalFlip,
                        currentSticker!!.boundingRectangleVertices
                    ),
                    MODE_STICKER,
                    currentSticker?.getAttachment("key_level") as String,
                    null
                )
            }
        }
    }

    fun toggleMute() {
        currentSticker?.let { sticker ->
            if (mode == MODE_STICKER) {
                // Switches between full volume and silence, judged by the left channel only: a
                // left gain of 0 becomes 1, and any other value becomes 0.
                val gain = if (sticker.volumeGain.leftVolume == 0f) 1f else 0f
                currentSticker?.setVolumeGain(gain, gain)
                // gain.toInt() sends 1 for sound on and 0 for muted.
                captureDrawRect?.setStickerMuteIndex(gain.toInt()) // 根据 Gain 0f 表示静音
            }
        }
    }

    fun flipHorizontal() {
        // Clearing the down point means the tap that started this action cannot be reused as a
        // selection.
        touchDownPoint = null
        if (mode == MODE_STICKER && currentSticker != null && hasViews()) {
            // A flip reverses the corner order in mapVerticesToView, so the frame is redrawn from
            // the flipped vertex list.
            currentSticker?.horizontalFlip = !currentSticker!!.horizontalFlip
            updateLevelPoints(captureDrawRect!!,
                mapVerticesToView(
                    liveWindow!!,
                    currentSticker!!.horizontalFlip,
                    currentSticker!!.boundingRectangleVertices
                ),
                MODE_STICKER,
                currentSticker?.getAttachment("key_level") as String,
                null
            )
        }
    }

    /**
     * Removes the current sticker and its level, then selects the next top level if any.
     */
    fun deleteCurrentSticker() {
        touchDownPoint = null
        if (mode == MODE_STICKER) {
            val sticker = currentSticker ?: return
            val tag = sticker.getAttachment("key_level") as String
            val count = streamingContext.captureAnimatedStickerCount
            // Finds the streaming-context index whose attachment matches the current sticker's
            // tag, because removal works by index.
            for (i in 0 until count) {
                val item = streamingContext.getCaptureAnimatedStickerByIndex(i)
                if (!TextUtils.isEmpty(tag) && item != null) {
                    val attachment = item.getAttachment("key_level") as String
                    if (TextUtils.equals(tag, attachment)) {
                        for (level in stickerLevels) {
                            if (TextUtils.equals(tag, level.tag)) {
                                stickerLevels.remove(level)
                                // The break is needed because removing from stickerLevels while
                                // iterating it would otherwise fail on the next step.
                                break
                            }
                        }
                        streamingContext.removeCaptureAnimatedSticker(i)
                        captureDrawRect?.visibility = View.GONE
                        currentSticker = null
                        break
                    }
                }
            }
            if (stickerLevels.size > 0 && hasViews()) {
                // The new front level becomes the selection, and selectLevelByTag shows its frame
                // again.
                selectLevelByTag(liveWindow!!, captureDrawRect!!, stickerLevels[0].tag)
            }
        }
    }

    /**
     * 当前操作的贴纸是最上级贴纸，贴纸位于最新加入的即是最上
     */
    fun addLevelForSticker(){
        // Call right after createSticker: until a level is added, the new sticker has no tag and
        // cannot be hit-tested or reselected.
        if (!hasViews() || currentSticker == null) return
        // sticker 层级追加
        mode = MODE_STICKER
        val verts = mapVerticesToView(
            liveWindow!!,
            currentSticker!!.horizontalFlip,
            currentSticker!!.boundingRectangleVertices
        )
        val stickerLevel = StickerLevel(verts)
        // Inserted at index 0 because the newest sticker is treated as the top one.
        stickerLevels.add(0,stickerLevel)

        // Ties the sticker to its level, and every tag lookup in this class depends on this link.
        currentSticker?.setAttachment("key_level",stickerLevel.tag)
        updateLevelPoints(captureDrawRect!!,verts,MODE_STICKER,stickerLevel.tag,null)
    }

    fun release() {
        // Clears every capture sticker and both level lists, so old tags cannot match anything
        // afterwards.
        streamingContext.removeAllCaptureAnimatedSticker()
        stickerLevels.clear()
        pendingLevels.clear()
        currentSticker = null
        captureDrawRect?.visibility = View.GONE
    }

    // === Utils ===
    private fun isTap(downPoint: PointF?, upPoint: PointF?, durationMs: Long): Boolean {
        if (downPoint == null || upPoint == null) return false
        // All three limits must hold: 100 ms or less and at most 5 px on each axis. For example,
        // down (10,10) and up (14,13) after 80 ms is a tap, but the same points after 120 ms are
        // not.
        return durationMs <= 100 && abs(downPoint.x - upPoint.x) <= 5 && abs(downPoint.y - upPoint.y) <= 5
    }

    private fun pathContains(point: Point, path: Path): Boolean {
        val region = Region()
        val rectF = RectF()
        path.computeBounds(rectF, true)
        // The clip region is the path's bounds truncated to whole pixels, and the region is the
        // part of the path inside it.
        region.setPath(path, Region(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
        return region.contains(point.x, point.y)
    }

    /**
     * Returns the tag of the first level, in list order, whose quad contains the point, or "" when
     * none does.
     */
    private fun findTagAt(vertices: List<StickerLevel>?, point: Point): String {
        if (vertices == null) return ""
        for (item in vertices) {
            val list = item.vertices
            if (isPointInQuad(list,point)) {
                return item.tag
            }
        }
        return ""
    }

    private fun mapVerticesToView(liveWindow: NvsLiveWindowExt, horizontalFlip:Boolean, vertices: List<PointF>): List<PointF> {
        val pointFS = ArrayList<PointF>()
        for (point in vertices) {
            val pointF = liveWindow.mapCanonicalToView(point)
            pointFS.add(pointF)
        }
        // Reversing the four corners, so that [a,b,c,d] becomes [d,c,b,a], keeps the frame's
        // corner order matching the mirrored sticker.
        if (horizontalFlip){
            Collections.swap(pointFS, 0, 3)
            Collections.swap(pointFS, 1, 2)
        }
        return pointFS
    }

    // === Multi-level selection and view binding ===
    /**
     * 选中最上层贴纸
     */
    fun hitSticker(point: PointF?): Boolean {
        if (point == null) return false
        // Hit testing works on whole pixels, so the coordinates are truncated.
        val point = Point(point.x.toInt(), point.y.toInt())
        if (mode == MODE_STICKER && hasViews()) {
            // An empty tag from a miss makes selectLevelByTag return false, which lets onTouchUp
            // hide the frame.
            val tag = findTagAt(stickerLevels, point)
            return selectLevelByTag(liveWindow!!, captureDrawRect!!, tag)
        }
        return false
    }

    private fun isPointInQuad(vertices: List<PointF>?, testPoint:Point): Boolean {
        val poly = Path()

        // With fewer than four vertices the path stays empty, and pathContains then reports no
        // hit.
        if (vertices != null && vertices.size>=4) {
            poly.reset()
            poly.moveTo(vertices[0].x, vertices[0].y)
            poly.lineTo(vertices[1].x, vertices[1].y)
            poly.lineTo(vertices[2].x, vertices[2].y)
            poly.lineTo(vertices[3].x, vertices[3].y)
            poly.lineTo(vertices[0].x, vertices[0].y)
        }
        return pathContains(testPoint, poly)
    }

    private fun selectLevelByTag(liveWindow: NvsLiveWindowExt, captureDrawRect: DrawRect, tag: String): Boolean {
        // A negative mode or an empty tag never selects anything.
        if (mode < 0 || TextUtils.isEmpty(tag)) return false
        if (mode == MODE_STICKER) {
            val count = streamingContext.captureAnimatedStickerCount
            for (i in 0 until count) {
                val sticker = streamingContext.getCaptureAnimatedStickerByIndex(i)
                if (sticker != null) {
                    val attachment = sticker.getAttachment("key_level") as String
                    if (TextUtils.equals(tag,attachment)){
                        // The matching sticker becomes current before its frame is drawn, so later
                        // gestures act on it.
                        currentSticker = sticker
                        updateLevelPoints(captureDrawRect,
                            mapVerticesToView(liveWindow,
                                currentSticker!!.horizontalFlip,
                                currentSticker!!.boundingRectangleVertices
                            ),MODE_STICKER,tag,null)

                        var model: StickerLevel? = null
                        var index = stickerLevels.indexOfFirst { it.tag == tag }
                        if (index >= 0) {
                            // The selected level moves to the front of the list, so it wins the
                            // next hit test if it overlaps others.
                            model = stickerLevels.removeAt(index)
                        }
                        if (model!=null) {
                            stickerLevels.add(0,model)
                        }

                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Only sets currentSticker. The new sticker starts at half scale and has no level until
     * addLevelForSticker runs.
     */
    override fun createSticker(packageId: String) {
        if(PackageIdChecks.isValid(packageId)){
            currentSticker = streamingContext.appendCaptureAnimatedSticker(0L,maxDuration,packageId)
            currentSticker?.scale = 0.5f
        }
    }

    override fun installFromFolder(folderPath: String): String {
        var animatedPackagePath = ""
        var licPath = ""
        val files = File(folderPath).listFiles()
        if (files != null) {
            // If the folder holds several matching files, the last one listed is used for each
            // type. With no .animatedsticker file the path stays empty and installPackage returns
            // null.
            for (file in files) {
                if (file.name.endsWith(".animatedsticker")) {
                    animatedPackagePath = file.absolutePath
                }
                if (file.name.endsWith(".lic")) {
                    licPath = file.absolutePath
                }
            }
        }
        // A null result becomes the text "null" through toString().
        return installPackage(animatedPackagePath, licPath, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER)
            .toString()
    }


    private fun installPackage(filePath: String, licPath: String, assetType: Int): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        val assetInfo = AssetInfo()
        val fileName = FileUtils.getFileName(filePath)
        val packageNames = fileName?.split(".")
        // The package name is the file name up to its first dot. For example,
        // "abc.animatedsticker" gives "abc".
        val packageName = if (packageNames.isNullOrEmpty()) "" else packageNames[0]

        if (StringChecks.isEmpty(packageName)) {
            return null
        }

        assetInfo.assetType = NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER
        assetInfo.packageName = packageName
        val assetPackageManager = streamingContext.assetPackageManager
        if (assetPackageManager == null) {
            return null
        }

        val error = StringBuilder()
        val retVal = assetPackageManager.installAssetPackage(
            filePath,
            licPath,
            assetInfo.assetType,
            true,
            error
        )

        // Both a fresh install and an existing one fill in the version and aspect ratio from the
        // installed package.
        if (retVal == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR) {
            assetInfo.installState = 4
            assetInfo.packageVersion =
                assetPackageManager.getAssetPackageVersion(assetInfo.packageName, assetInfo.assetType)
            assetInfo.aspectRatio =
                assetPackageManager.getAssetPackageSupportedAspectRatio(
                    assetInfo.packageName,
                    assetInfo.assetType
                )
        } else if (retVal == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            assetInfo.installState = 4
            assetInfo.packageVersion =
                assetPackageManager.getAssetPackageVersion(assetInfo.packageName, assetInfo.assetType)
            assetInfo.aspectRatio =
                assetPackageManager.getAssetPackageSupportedAspectRatio(
                    assetInfo.packageName,
                    assetInfo.assetType
                )
            // This is the version stored in the package file, compared with the installed version
            // to decide on an upgrade.
            val version = assetPackageManager.getAssetPackageVersionFromAssetPackageFilePath(filePath)
            // Upgrade only when the package file is newer than the installed one
            if (version > assetInfo.packageVersion) {
                val upgradeVal = assetPackageManager.upgradeAssetPackage(
                    filePath,
                    licPath,
                    assetInfo.assetType,
                    false,
                    error
                )
                if (upgradeVal == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR || upgradeVal == 3) {
                    // The recorded version advances only when the upgrade call returns one of
                    // these two results.
                    assetInfo.packageVersion = version
                }
            }
        } else {
            assetInfo.installState = 6
        }

        assetPackageManager.installAssetPackage(
            filePath,
            licPath,
            assetType,
            true,
            error
        )

        // The package name is returned whatever the install result was, once a manager exists and
        // a name could be parsed.
        return packageName
    }

    private fun updateLevelPoints(
        captureDrawRect: DrawRect,
        boundingRectangleVertices: List<PointF>?,
        mode: Int,
        tag: String,
        vertices: List<List<PointF>>?,
    ) {
        // A null vertex list leaves the frame and its visibility unchanged.
        if (boundingRectangleVertices == null) return
        if (mode == MODE_STICKER) {
            captureDrawRect.setDrawRect(boundingRectangleVertices,mode)
            // Only the first level with the same tag gets the new corners, and that is what later
            // hit tests read.
            stickerLevels.firstOrNull { TextUtils.equals(tag, it.tag) }?.setVertices(boundingRectangleVertices)
        } else if (mode == MODE_SUBTITLE) {
            // In subtitle mode the extra vertex lists are passed for compound drawing, and the
            // matching level comes from pendingLevels.
            captureDrawRect.setCompoundDrawRect(boundingRectangleVertices,vertices,mode)
            pendingLevels.firstOrNull { TextUtils.equals(tag,it.tag) }?.setVertices(boundingRectangleVertices)
        }
        // The frame is shown after every successful update, which is how a selection becomes
        // visible.
        captureDrawRect.visibility = View.VISIBLE
    }

    companion object {
        private const val MODE_STICKER = 1
        private const val MODE_SUBTITLE = 4
    }

}
