/*
 * Null-safe emptiness checks, Kotlin extension aliases built on them, and two effect-tracking
 * shortcuts that forward to TrackHelper.
 */
package unnamed

/** String checks. TextUtil and the top-level isValid / hasText / isNotEmptyText / isEmptyText are the same checks. */
object StringUtils {
    /**
     * Null and "" count as empty; whitespace-only text counts as non-empty.
     */
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)
    /** Effect events, sent by TrackHelper. */
    @JvmStatic fun trackEvent(event: String, target: String, lockType: Int, materialShow: String) = TrackHelper.trackEffectEvent(event, target, null, lockType, materialShow)
    /**
     * Differs from trackEvent only in passing an error code through instead of null.
     */
    @JvmStatic fun trackResult(event: String, target: String, error: String?, lockType: Int, materialShow: String) = TrackHelper.trackEffectEvent(event, target, error, lockType, materialShow)
}

typealias TextUtil = StringUtils

/**
 * Whitespace-only strings pass, because only length is checked.
 */
fun String?.isValid(): Boolean = StringUtils.isNotEmpty(this)
fun String?.hasText(): Boolean = StringUtils.isNotEmpty(this)
fun String?.isNotEmptyText(): Boolean = StringUtils.isNotEmpty(this)
fun String?.isEmptyText(): Boolean = StringUtils.isEmpty(this)

