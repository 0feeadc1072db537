/*
 * Validates a context and throwable and reports failure: addToDropBox returns false on every path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk
public final class DropBoxErrorReporter {
    private static final String[] SYSTEM_PACKAGE_PREFIXES = {"android.", "com.android.", "dalvik.", "java.", "javax."};

    @KeepForSdk
    public static boolean addToDropBox(@RecentlyNonNull Context context, @RecentlyNonNull Throwable throwable) {
        try {
            // A null argument makes checkNotNull throw NullPointerException, which the catch logs
            // under the CrashUtils tag before returning false too.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(throwable);
            return false;
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
            return false;
        }
    }
}
