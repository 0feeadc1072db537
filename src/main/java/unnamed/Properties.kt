/*
 * Marker interfaces with no methods, except WritableProperty, which exposes a Setter that itself
 * declares nothing.
 */
package unnamed

/** A property whose value can be read. */
interface ReadOnlyProperty<V>

/** A property whose value can be written through its setter. */
interface WritableProperty<V> {
    val setter: Setter<V>

    /** Writes the property's value. */
    interface Setter<V>
}

/** A function of one argument. */
interface UnaryFunction<P, R>
