/*
 * Wraps one reward ad's life cycle around a destroyed flag. y() builds a single-item config for
 * the position and, when AdConfigLoader reports an id, replaces any earlier loader with a new one
 * and starts it. W shows through that loader, and XyK sets the flag and releases the loader. Every
 * entry point and callback checks the flag first, so a load that completes after XyK creates
 * nothing. This class calls the listener only on failure and otherwise hands it to the loader.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.common.IConstants;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.sensorsdata.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import unnamed.AdConfigLoader;
import unnamed.BaseAdLoader;
import unnamed.CsjFullScreenVideoLoader;

/**
 * Loads and shows the reward video of one ad position: the position's config names the CSJ ad id,
 * a CsjFullScreenVideoLoader loads it and reports to the listener. The SDK's members keep the short
 * names its callers use: y() loads, W(activity) shows, XyK() destroys, d() tells whether it was
 * destroyed, trackMGet() tracks a tap on the ad's entrance.
 */
public class AdWorker {
    private final Context context;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private final IAdListener listener;
    private BaseAdLoader loader;
    private boolean destroyed;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    /** Loads the ad. */
    public void y() {
        if (destroyed) {
            return;
        }
        String position = request.getAdPosition();
        // The position string itself serves as the item's ad id.
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem(position, IConstants.AdPlatformNames.csj);
        new AdConfigLoader(position, new AdConfigLoader.AdIdCallback() {
            @Override
            public void onAdIdReady(String adId) {
                // The callback can arrive after XyK, so it checks the flag again rather than
                // relying on the check at entry.
                if (destroyed) {
                    return;
                }
                // A second y() releases the earlier loader before replacing it, so only one is
                // ever held.
                if (loader != null) {
                    loader.destroy();
                }
                loader = new CsjFullScreenVideoLoader(context, new AdSource(item.getAdPlatform()), item, listener, params, null);
                loader.load();
            }

            @Override
            public void onError(int code, String errorInfo) {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(errorInfo);
                }
            }
        }).onConfigLoaded(new PositionConfigBean(Collections.singletonList(item)));
    }

    /** Shows the loaded ad over the activity. */
    public void W(Activity activity) {
        if (destroyed) {
            return;
        }
        // Showing before the callback has created a loader, or without an activity, reports
        // failure through both onAdShowFailed overloads, the second with code -1.
        if (loader == null || activity == null) {
            if (listener != null) {
                listener.onAdShowFailed();
                listener.onAdShowFailed(new ErrorInfo(-1, "no ad loaded"));
            }
            return;
        }
        loader.show(activity);
    }

    /** Releases the ad; a destroyed worker loads and shows nothing. */
    public void XyK() {
        destroyed = true;
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }

    /** Whether XyK() was called, so a new worker is needed for another ad. */
    public boolean d() {
        return destroyed;
    }

    /** Tracks a tap on the entrance that plays this ad. */
    public void trackMGet() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_position", request.getAdPosition());
            // Without params the scene is null. JSONObject.put with a null value removes the key,
            // so the event then carries no ad_scene.
            properties.put("ad_scene", params != null ? params.getAdScene() : null);
        } catch (JSONException ignored) {
        }
        EventTracker.getInstance().track("ad_entrance_click", properties);
    }
}
