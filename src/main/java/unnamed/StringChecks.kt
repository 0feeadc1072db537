/*
 * Makes StringChecks another name for StringUtils, so both refer to one object.
 */
package unnamed

typealias StringChecks = StringUtils
