/*
 * Callback that receives a video's width and height once it is prepared.
 */
package unnamed

/** Told the size of a prepared video. */
fun interface VideoSizeListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
