/*
 * A function from a primitive long, so the argument is never boxed, to a result of the caller's
 * type R.
 */
package unnamed;

/**
 * Maps a long to an iterable, such as a CloseableIterable.
 */
public interface LongToIterableFunction<R> {
    R apply(long value);
}
