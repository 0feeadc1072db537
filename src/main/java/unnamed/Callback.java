package unnamed;

/**
 * A callback that delivers results to a listener of type T.
 */
public interface Callback<T> {
}
