/*
 * Hands out a long iterator over a resource that close releases; close declares no checked
 * exception.
 */
package unnamed;

import java.io.Closeable;

/**
 * Longs that hold a resource until closed.
 */
public interface CloseableIterable extends Closeable {
    LongIterators.AbstractLongIterator longIterator();

    @Override
    void close();
}
