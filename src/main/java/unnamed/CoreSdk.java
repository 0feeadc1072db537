/*
 * Exposes the SDK's Context and a single UserService, created when the class loads and shared by
 * every caller.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.base.services.UserService;

/** The core SDK's entry: its Context and its services. */
public final class CoreSdk {
    private static final UserService USER_SERVICE = new UserService();

    private CoreSdk() {
    }

    public static Context getContext() {
        return SdkRuntime.getApplication();
    }

    public static UserService getUserService() {
        return USER_SERVICE;
    }
}
