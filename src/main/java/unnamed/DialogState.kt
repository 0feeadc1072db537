/*
 * Two mutable flags, both false until set.
 */
package unnamed

/** What a purchase sheet reports when it closes: paid, or unlocked for free by a reward ad. */
class DialogState {
    var hasPay: Boolean = false
    var isFreeUnlocked: Boolean = false
}
