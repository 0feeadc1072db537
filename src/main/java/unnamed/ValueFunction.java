/*
 * compute ignores its context and returns the protected field, which stays null until something
 * sets it.
 */
package unnamed;

/**
 * Gives a value for each frame: the static value unless a subclass computes one from the context.
 */
public class ValueFunction<T> {
    protected T value;

    public T compute(ValueContext<T> context) {
        return value;
    }
}
