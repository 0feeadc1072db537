package unnamed;

import com.airbnb.lottie.utils.MiscUtils;

public class IntegerValueFunction extends ValueFunction<Integer> {
    @Override
    public Integer compute(ValueContext<Integer> c) {
        // The result adds getValue to the interpolation, so compute also throws when no value is
        // set.
        return MiscUtils.lerp(c.getStartValue(), c.getEndValue(), c.getProgress()) + this.getValue(c);
    }

    public Integer getValue(ValueContext<Integer> c) {
        if (value == null) throw new IllegalArgumentException("You must provide a static value " +
                    "in the constructor , call setValue, or override getValue.");
        return (Integer) value;
    }
}
