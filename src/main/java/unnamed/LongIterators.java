/*
 * Groups the base long iterator, which implements PrimitiveIterator.OfLong and leaves hasNext and
 * nextLong abstract; the private constructor stops instances.
 */
package unnamed;

import java.util.PrimitiveIterator;

/**
 * Iterators over primitive longs.
 */
public final class LongIterators {
    /**
     * A long iterator: subclasses give hasNext and nextLong; next boxes nextLong.
     */
    public abstract static class AbstractLongIterator implements PrimitiveIterator.OfLong {
    }

    private LongIterators() {
    }
}
