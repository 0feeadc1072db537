package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Argument checks of the SDK code.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
