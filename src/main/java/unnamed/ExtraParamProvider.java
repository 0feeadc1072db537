/*
 * Builds a new map on every call with three keys, os, os_version and device_model, filled from
 * android.os.Build, so a caller may change its copy.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Device parameters added to the extras of every statistics event.
 */
public final class ExtraParamProvider {
    private ExtraParamProvider() {
    }

    public static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        return params;
    }
}
