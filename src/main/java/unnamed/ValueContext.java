/*
 * An immutable holder of the start value, end value and progress that a ValueFunction computes
 * from. The constructor checks nothing, so progress may fall outside 0–1 and the values may be
 * null.
 */
package unnamed;

/**
 * The two keyframe values around the current frame and the interpolated progress between them.
 */
public class ValueContext<T> {
    private final T startValue;
    private final T endValue;
    private final float progress;

    public ValueContext(T startValue, T endValue, float progress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.progress = progress;
    }

    public T getStartValue() {
        return startValue;
    }

    public T getEndValue() {
        return endValue;
    }

    public float getProgress() {
        return progress;
    }
}
