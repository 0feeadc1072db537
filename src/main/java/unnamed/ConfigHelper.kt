/*
 * Reads two boolean switches from PrefsStore, with the defaults used when a key was never stored;
 * nothing here writes them.
 */
package unnamed

/**
 * The app's remote switches, as stored in PrefsStore: "config_login_before_pay" (default true: pay
 * only when signed in) and "config_skip_ad_on_fail" (default false: a failed reward ad unlocks nothing).
 */
object ConfigHelper {
    const val LOGIN_BEFORE_PAY = "config_login_before_pay"
    const val SKIP_AD_ON_FAIL = "config_skip_ad_on_fail"

    @JvmStatic
    fun isLoginBeforePay(): Boolean = PrefsStore.getBoolean(LOGIN_BEFORE_PAY, true)

    @JvmStatic
    fun isSkipAdOnFail(): Boolean = PrefsStore.getBoolean(SKIP_AD_ON_FAIL, false)
}
