/*
 * Example: "a_B-3" passes, while "", "a.b" and "null" fail; the pattern must match the whole
 * string.
 */
package unnamed

/** Asset package ids: letters, digits, '-' and '_' only; "null" (a failed install's answer) is no id. */
object PackageIdChecks {
    private val ID = Regex("[A-Za-z0-9_-]+")

    @JvmStatic
    fun isValid(packageId: String): Boolean = packageId != "null" && ID.matches(packageId)
}
