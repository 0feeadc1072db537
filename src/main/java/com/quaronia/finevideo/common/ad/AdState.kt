/*
 * Ten states in declaration order, from INITIALIZED through DESTROYED.
 */
package com.quaronia.finevideo.common.ad

/** Where a reward ad is in its life. */
enum class AdState {
    INITIALIZED, PREPARING, LOADING, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, VIDEO_FINISHED, CLOSED, DESTROYED
}
