package com.telmeno.core.deviceActivate;

import android.os.Handler;
import android.os.Looper;

import unnamed.ChannelUtil;
import unnamed.PrejudgeNatureCallback;
import unnamed.PreferenceStore;
import unnamed.SdkRuntime;

/**
 * Device activation: the campaign channel and the organic-install ("nature") prejudge. The attribution
 * server can't be had, so the prejudge answers from the setting finevideo.nature (default true, the
 * answer that shows the consent dialog); the answer is kept once given, and the callback always comes,
 * on the main thread.
 */
public class DeviceActivator {
    public static final String NATURE_PROPERTY = "finevideo.nature";
    private static final String KEY_NATURE = "key_prejudge_nature";
    private static final DeviceActivator INSTANCE = new DeviceActivator();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DeviceActivator getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        return new PreferenceStore(SdkRuntime.getApplication(), "scenesdkother");
    }

    public String getActivityChannel() {
        return ChannelUtil.getActivityChannel();
    }

    public boolean hasPrejudgeResult() {
        return store().contains(KEY_NATURE);
    }

    public boolean isNature() {
        return store().getBoolean(KEY_NATURE, Boolean.parseBoolean(System.getProperty(NATURE_PROPERTY, "true")));
    }

    /** force: ask again even when an answer is kept. */
    public void requestPrejudgeNature(PrejudgeNatureCallback callback, boolean force) {
        main.post(() -> {
            if (force || !hasPrejudgeResult()) {
                store().putBoolean(KEY_NATURE, Boolean.parseBoolean(System.getProperty(NATURE_PROPERTY, "true")));
            }
            callback.onResult(new PrejudgeNatureBean(isNature()));
        });
    }
}
