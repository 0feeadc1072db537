/*
 * Flattens a long sequence by mapping each source value to a closeable iterable and yielding that
 * iterable's values in turn. Null or empty mapped iterables are skipped. At most one mapped
 * iterable is held open at a time; it is closed before the next is fetched and when the source
 * runs out. Callers must call hasNext before nextLong, since hasNext is what selects the current
 * iterator.
 */
package unnamed;

import java.util.NoSuchElementException;

public class FlatMappingLongIterator extends LongIterators.AbstractLongIterator {
    private final LongIterators.AbstractLongIterator source;
    private final LongToIterableFunction<? extends CloseableIterable> mapper;
    private LongIterators.AbstractLongIterator currentIterator;
    /**
     * Stays open while its values are being read and is closed by hasNext, never by nextLong.
     */
    private CloseableIterable current;

    public FlatMappingLongIterator(LongIterators.AbstractLongIterator source, LongToIterableFunction<? extends CloseableIterable> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public long nextLong() {
        LongIterators.AbstractLongIterator iterator = currentIterator;
        // Before the first successful hasNext there is no iterator to read from.
        if (iterator == null) throw new NoSuchElementException();
        return iterator.nextLong();
    }

    @Override
    public boolean hasNext() {
        if (currentIterator != null && currentIterator.hasNext()) return true;
        // Advance through the source, closing each mapped iterable before opening the next one
        while (source.hasNext()) {
            if (current != null) {
                current.close();
                current = null;
            }

            final long value = source.nextLong();
            CloseableIterable next = mapper.apply(value);
            // A null mapping contributes no values and holds nothing to close.
            if (next == null) continue;
            current = next;
            if (next.longIterator().hasNext()) {
                currentIterator = next.longIterator();
                return true;
            }
        }

        // Closes the last mapped iterable once the source has no more values.
        if (current != null) {
            current.close();
            current = null;
        }

        return false;
    }
}
