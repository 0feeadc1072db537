/*
 * Builds a JSON object of the package name, version name and version code taken from the
 * PackageManager.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

/**
 * The host app's package and version, sent with every statistics event.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static JSONObject getAppInfo() {
        JSONObject info = new JSONObject();
        Application app = ContextHolder.getApplication();
        // Any failure, including a null Application, is swallowed. Fields already put stay in, so
        // the result may be partial or empty but is never null.
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.put("package_name", packageInfo.packageName);
            info.put("version_name", packageInfo.versionName);
            info.put("version_code", packageInfo.versionCode);
        } catch (Exception ignored) {
        }
        return info;
    }
}
