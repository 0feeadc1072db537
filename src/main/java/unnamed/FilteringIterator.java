/*
 * Yields source values in order up to and including the first one the predicate accepts, then
 * reports no more elements; for source 1, 2, 3 with predicate x == 2 it yields 1 and 2.
 */
package unnamed;

import java.util.function.LongPredicate;

public class FilteringIterator extends LookaheadIterators.AbstractLookaheadIterator {
    private final LongIterators.AbstractLongIterator source;
    private final LongPredicate predicate;

    public FilteringIterator(LongIterators.AbstractLongIterator source, LongPredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void computeNext() {
        // Stops once an element that matched the predicate has been returned
        this.nextAvailable = this.source.hasNext() && (!started || !this.predicate.test(this.nextValue));
        // The predicate checks the value already handed out, so the matching element is still
        // returned before iteration stops.
        if (this.nextAvailable) this.nextValue = this.source.next();
    }
}
