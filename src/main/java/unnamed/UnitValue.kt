/*
 * A singleton whose string form matches Kotlin's own Unit value.
 */
package unnamed

public object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
