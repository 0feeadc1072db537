// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media.AliyunVodPlayer), not served by
// any registry. It hands the playing to android.media.MediaPlayer and reports the SDK's callbacks on the
// main thread: loading from prepare until playback first starts (and while MediaPlayer buffers), prepared,
// auto play, first frame, seek complete, completion and replay. A play-auth source is resolved to
// <aliyun.vod.playBase><videoId>.mp4 (system property, default http://127.0.0.1:8090/vod/).
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final String TAG = "AliyunVodPlayer";
    public static final String PLAY_BASE_PROPERTY = "aliyun.vod.playBase";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerState state = PlayerState.Idle;
    private final AliyunMediaInfo mediaInfo = new AliyunMediaInfo();
    private boolean nativeLog, mute, autoPlay, loading, firstFramePending, replayPending, localSource;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int bufferPercent;

    private OnPreparedListener onPreparedListener;
    private OnLoadingListener onLoadingListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnCompletionListener onCompletionListener;
    private OnRePlayListener onRePlayListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnAutoPlayListener onAutoPlayListener;

    public AliyunVodPlayer(Context context) {
        mediaPlayer.setOnPreparedListener(mp -> onMediaPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            state = PlayerState.Completed;
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (onLoadingListener != null) onLoadingListener.onLoadProgress(percent);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setLoading(true);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setLoading(false);
            return false;
        });
        // An error here only logs and sets the Error state. Unlike the SDK, there is no error
        // listener, so a caller learns of a failure only from getPlayerState(). Returning true
        // keeps MediaPlayer from also calling the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            log("error " + what + "/" + extra);
            state = PlayerState.Error;
            return true;
        });
    }

    public void enableNativeLog() { nativeLog = true; }

    public void disableNativeLog() { nativeLog = false; }

    private void log(String msg) {
        if (nativeLog) Log.d(TAG, msg);
    }

    public void setSurface(Surface surface) { mediaPlayer.setSurface(surface); }

    /** MediaPlayer draws into the Surface at its current size, so a size change needs no work here. */
    public void surfaceChanged() { log("surfaceChanged"); }

    public void prepareAsync(AliyunLocalSource source) {
        localSource = source.getSource() != null && !source.getSource().contains("://");
        prepare(source.getSource());
    }

    public void prepareAsync(AliyunPlayAuth auth) {
        localSource = false;
        if (TextUtils.isEmpty(auth.getVideoId()) || TextUtils.isEmpty(auth.getPlayAuth())) {
            log("prepare: empty video id or play auth");
            state = PlayerState.Error;
            return;
        }
        // Unlike the SDK, which exchanges the video id and play auth with the VOD service for the
        // stream address, this only checks that both are non-empty; the auth itself is never sent
        // anywhere.
        prepare(System.getProperty(PLAY_BASE_PROPERTY, "http://127.0.0.1:8090/vod/") + auth.getVideoId() + ".mp4");
    }

    private void prepare(String path) {
        mediaPlayer.reset();
        state = PlayerState.Idle;
        bufferPercent = 0;
        replayPending = false;
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            log("prepare " + path + ": " + e);
            state = PlayerState.Error;
            return;
        }
        setLoading(true);
        mediaPlayer.prepareAsync();
    }

    private void onMediaPrepared() {
        state = PlayerState.Prepared;
        mediaInfo.setDuration(mediaPlayer.getDuration());
        applyVolume();
        applyScaling();
        firstFramePending = true;
        if (replayPending) {
            replayPending = false;
            startReplay();
            return;
        }
        if (onPreparedListener != null) onPreparedListener.onPrepared();
        if (autoPlay && state == PlayerState.Prepared) {
            start();
            if (onAutoPlayListener != null) onAutoPlayListener.onAutoPlayStarted();
        }
    }

    private void setLoading(boolean on) {
        if (loading == on) return;
        loading = on;
        if (onLoadingListener != null) {
            if (on) onLoadingListener.onLoadStart(); else onLoadingListener.onLoadEnd();
        }
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused && state != PlayerState.Started
                && state != PlayerState.Completed) return;
        mediaPlayer.start();
        state = PlayerState.Started;
        if (firstFramePending) {
            firstFramePending = false;
            setLoading(false);
            handler.post(() -> {
                if (state == PlayerState.Started && onFirstFrameStartListener != null) {
                    onFirstFrameStartListener.onFirstFrameStart();
                }
            });
        }
    }

    public void pause() {
        if (state != PlayerState.Started) return;
        mediaPlayer.pause();
        state = PlayerState.Paused;
    }

    public void stop() {
        if (state == PlayerState.Idle || state == PlayerState.Released || state == PlayerState.Error) return;
        mediaPlayer.stop();
        state = PlayerState.Stopped;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        state = PlayerState.Released;
    }

    /** Plays again from the start; a stopped player is prepared again first. */
    public void replay() {
        if (state == PlayerState.Stopped) {
            replayPending = true;
            setLoading(true);
            mediaPlayer.prepareAsync();
        } else if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused
                || state == PlayerState.Completed) {
            startReplay();
        }
    }

    private void startReplay() {
        mediaPlayer.seekTo(0);
        firstFramePending = true;
        start();
        if (onRePlayListener != null) handler.post(onRePlayListener::onReplaySuccess);
    }

    public void seekTo(int position) {
        if (state == PlayerState.Prepared || state == PlayerState.Started || state == PlayerState.Paused
                || state == PlayerState.Completed) {
            mediaPlayer.seekTo(position);
        }
    }

    public PlayerState getPlayerState() { return state; }

    public boolean isPlaying() {
        return state != PlayerState.Released && state != PlayerState.Error && mediaPlayer.isPlaying();
    }

    private boolean hasMedia() {
        return state != PlayerState.Idle && state != PlayerState.Released && state != PlayerState.Error;
    }

    public long getCurrentPosition() { return hasMedia() ? mediaPlayer.getCurrentPosition() : 0; }

    public long getDuration() { return hasMedia() ? mediaPlayer.getDuration() : 0; }

    public long getBufferingPosition() {
        return localSource ? getDuration() : getDuration() * bufferPercent / 100;
    }

    public int getVideoWidth() { return hasMedia() ? mediaPlayer.getVideoWidth() : 0; }

    public int getVideoHeight() { return hasMedia() ? mediaPlayer.getVideoHeight() : 0; }

    public AliyunMediaInfo getMediaInfo() { return hasMedia() ? mediaInfo : null; }

    public void setMuteMode(boolean mute) {
        this.mute = mute;
        if (hasMedia()) applyVolume();
    }

    private void applyVolume() {
        float v = mute ? 0f : 1f;
        mediaPlayer.setVolume(v, v);
    }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setCirclePlay(boolean circlePlay) { mediaPlayer.setLooping(circlePlay); }

    /** MediaPlayer streams without a cache of its own, so the settings are only logged. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        log("playing cache " + enable + " " + saveDir + " " + maxDuration + "s " + maxSize + "MB");
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        scalingMode = mode;
        if (hasMedia()) applyScaling();
    }

    private void applyScaling() {
        try {
            mediaPlayer.setVideoScalingMode(scalingMode == VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } catch (RuntimeException e) {
            log("scaling mode: " + e);
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }

    public void setOnLoadingListener(OnLoadingListener l) { onLoadingListener = l; }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) { onFirstFrameStartListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }

    public void setOnRePlayListener(OnRePlayListener l) { onRePlayListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekCompleteListener = l; }

    public void setOnAutoPlayListener(OnAutoPlayListener l) { onAutoPlayListener = l; }
}
