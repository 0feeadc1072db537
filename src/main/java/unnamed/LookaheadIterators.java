/*
 * Gives long iterators a lazy one-element lookahead: hasNext calls computeNext only when no result
 * is pending, and nextLong consumes that result.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Long iterators that compute their next element ahead of time.
 */
public final class LookaheadIterators {
    /**
     * Subclasses set nextAvailable and nextValue in computeNext, which runs once per element, on
     * the first hasNext after the previous element was taken. started is true once an element has
     * been returned.
     */
    public abstract static class AbstractLookaheadIterator extends LongIterators.AbstractLongIterator {
        protected boolean nextAvailable;
        protected long nextValue;
        protected boolean started;
        private boolean computed;

        protected abstract void computeNext();

        @Override
        public boolean hasNext() {
            if (!computed) {
                computeNext();
                // The flag makes repeated hasNext calls compute once; for example hasNext,
                // hasNext, nextLong runs computeNext a single time.
                computed = true;
            }
            return nextAvailable;
        }

        @Override
        public long nextLong() {
            if (!hasNext()) throw new NoSuchElementException();
            // Clearing it makes the next hasNext compute the following element; a nextLong with no
            // hasNext before it still computes through the check above.
            computed = false;
            started = true;
            return nextValue;
        }
    }

    private LookaheadIterators() {
    }
}
