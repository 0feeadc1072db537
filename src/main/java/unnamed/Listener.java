package unnamed;

/**
 * Base of the result listeners.
 */
public interface Listener {
}
