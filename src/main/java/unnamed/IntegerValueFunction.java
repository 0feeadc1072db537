/*
 * Interpolates between the context's start and end integers at its progress, then adds a fixed
 * offset; for start 0, end 10, progress 0.5 and value 3 it gives 5 + 3 = 8.
 */
package unnamed;

import com.airbnb.lottie.utils.MiscUtils;

public class IntegerValueFunction extends ValueFunction<Integer> {
    @Override
    public Integer compute(ValueContext<Integer> context) {
        return MiscUtils.lerp(context.getStartValue(), context.getEndValue(), context.getProgress()) + this.getValue(context);
    }

    public Integer getValue(ValueContext<Integer> context) {
        // Subclasses that override getValue avoid needing a stored value.
        if (value == null) throw new IllegalArgumentException("You must provide a static value " +
                    "in the constructor , call setValue, or override getValue.");
        return value;
    }
}
