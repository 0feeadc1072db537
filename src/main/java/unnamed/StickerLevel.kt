/*
 * Holds a sticker's frame points and a random UUID tag fixed at creation. The list is copied both
 * on construction and in setVertices, so later changes to the caller's list don't reach it.
 */
package unnamed

import android.graphics.PointF
import java.util.UUID

/** A sticker's place in the stacking order: its frame in view coordinates and the tag that links it to the sticker. */
class StickerLevel(vertices: List<PointF>) {
    val tag: String = UUID.randomUUID().toString()
    private var points: List<PointF> = ArrayList(vertices)

    val vertices: List<PointF>?
        get() = points

    fun setVertices(vertices: List<PointF>) {
        points = ArrayList(vertices)
    }
}
