/*
 * Marker interface: adds no members beyond those inherited from BaseListener.
 */
package unnamed;

public interface PrivacyListener extends BaseListener {
}
