package unnamed

/**
 * A property of type [V] whose value can be both read and written.
 */
interface MutableProperty<V> : ReadOnlyProperty<V>, WritableProperty<V> {
    /**
     * The setter of this property.
     */
    override val setter: Setter<V>

    /**
     * Set the value of this property.
     */
    fun set(value: V)

    /**
     * A setter that is invoked with the new value.
     */
    interface Setter<V> : WritableProperty.Setter<V>, UnaryFunction<V, UnitValue>
}
