package unnamed;

/**
 * Base of the SDK's listeners.
 */
public interface BaseListener {
}
