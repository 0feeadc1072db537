// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media.IAliyunVodPlayer), not served
// by any registry: the states, scaling modes and listener interfaces that the app's player views use.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed, Released, Error }

    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    interface OnPreparedListener { void onPrepared(); }

    interface OnLoadingListener {
        void onLoadStart();
        void onLoadEnd();
        void onLoadProgress(int percent);
    }

    interface OnFirstFrameStartListener { void onFirstFrameStart(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnRePlayListener { void onReplaySuccess(); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnAutoPlayListener { void onAutoPlayStarted(); }
}
