/*
 * Integer quality levels, ordered from 0 (none) to 4 (max).
 */
package unnamed

object QualityLevels {
    const val LEVEL_NONE = 0
    const val LEVEL_LOW = 1
    const val LEVEL_MEDIUM = 2
    const val LEVEL_HIGH = 3
    const val LEVEL_MAX = 4
}
