/*
 * A two-way result callback: onResult carries the flag on success, and onError reports a failure.
 */
package unnamed;

/** The answer of {@link ComplianceManager#checkStatus}: whether the compliance module shows its own agreement. */
public interface StatusCallback {
    void onResult(boolean dialogShow);

    void onError();
}
