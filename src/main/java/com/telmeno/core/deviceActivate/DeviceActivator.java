/*
 * Decides whether this install is organic by asking the server once and keeping the boolean under
 * one preference key. Later calls read the kept value unless forced. Every path ends in exactly
 * one callback: from the kept value, from the server's answer, or on failure from the kept value
 * again.
 */
package com.telmeno.core.deviceActivate;

import android.os.Handler;
import android.os.Looper;

import com.telmeno.core.base.net.CoreNet;

import org.json.JSONObject;

import unnamed.ChannelUtil;
import unnamed.PrejudgeNatureCallback;
import unnamed.PreferenceStore;
import unnamed.SdkRuntime;

/**
 * Device activation: the campaign channel and the organic-install ("nature") prejudge, which the SDK
 * server answers. The answer is kept once given; while none can be had, the kept one (or true, the
 * answer that shows the consent dialog) is given. The callback always comes, on the main thread.
 */
public class DeviceActivator {
    public static final String PATH = "scenesdk-service/api/device/prejudgeNature";
    private static final String KEY_NATURE = "key_prejudge_nature";
    private static final DeviceActivator INSTANCE = new DeviceActivator();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DeviceActivator getInstance() {
        return INSTANCE;
    }

    /**
     * A new PreferenceStore over the "scenesdkother" file is made on each call, and every read and
     * write uses this file and KEY_NATURE.
     */
    private PreferenceStore store() {
        return new PreferenceStore(SdkRuntime.getApplication(), "scenesdkother");
    }

    public String getActivityChannel() {
        return ChannelUtil.getActivityChannel();
    }

    public boolean hasPrejudgeResult() {
        return store().contains(KEY_NATURE);
    }

    /**
     * Gives true when nothing is kept, so before any answer the device counts as organic.
     */
    public boolean isNature() {
        return store().getBoolean(KEY_NATURE, true);
    }

    /** force: ask again even when an answer is kept. */
    public void requestPrejudgeNature(PrejudgeNatureCallback callback, boolean force) {
        if (!force && hasPrejudgeResult()) {
            // Posted rather than called directly, so the callback never runs inside the caller's
            // own call.
            main.post(() -> callback.onResult(new PrejudgeNatureBean(isNature())));
            return;
        }
        // A failure leaves the kept value untouched and answers with it, or with true if none is
        // kept.
        CoreNet.post(SdkRuntime.getApplication(), PATH, new JSONObject(), data -> {
            // A reply without "nature" stores true; a reply of {"nature":false} stores false, and
            // the callback then gets false.
            store().putBoolean(KEY_NATURE, data.optBoolean("nature", true));
            callback.onResult(new PrejudgeNatureBean(isNature()));
        }, error -> callback.onResult(new PrejudgeNatureBean(isNature())));
    }
}
