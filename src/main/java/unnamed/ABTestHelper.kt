/*
 * Reads A/B switches straight from PrefsStore; isHit is getSwitch with false as the default, so an
 * unset switch counts as off.
 */
package unnamed

/**
 * A/B switches as the app stores them (PrefsStore booleans such as "ABTest-subscribeRuleDialog");
 * isHit and getSwitch read the same stored value as PrefsStore.getFlag/getBoolean.
 */
object ABTestHelper {
    @JvmStatic
    fun getSwitch(key: String, def: Boolean): Boolean = PrefsStore.getBoolean(key, def)

    @JvmStatic
    fun isHit(key: String): Boolean = getSwitch(key, false)
}
