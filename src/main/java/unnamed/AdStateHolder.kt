/*
 * Tracks the latest ad state plus two sticky flags, which only updateState and markSkipped change.
 */
package unnamed

import com.quaronia.finevideo.common.ad.AdState

/**
 * The state of the reward ad of one sheet. "Video finished" is remembered once it happened (the close
 * callback comes after the finish one); a skip stays marked for the holder's life.
 */
class AdStateHolder {
    private var state = AdState.INITIALIZED
    private var videoFinished = false
    private var skipped = false

    fun updateState(newState: AdState) {
        state = newState
        // After VIDEO_FINISHED and then a later state, getState gives the later state while
        // isVideoFinished stays true.
        if (newState == AdState.VIDEO_FINISHED) videoFinished = true
    }

    fun getState(): AdState = state

    fun markSkipped(skipped: Boolean) {
        // Calling markSkipped(false) never clears an earlier skip.
        if (skipped) this.skipped = true
    }

    fun hasSkipped(): Boolean = skipped

    fun isVideoFinished(): Boolean = videoFinished
}
