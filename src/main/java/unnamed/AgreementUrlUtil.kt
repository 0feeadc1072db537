/*
 * Appends the channel as a query string to the page address: channel "abc" gives
 * pageUrl("payment_agreement") followed by ?channel=abc.
 */
package unnamed

import com.quaronia.finevideo.ui.activity.CommonH5Activity

/** Addresses of the agreement pages, per channel (the web pages' base is CommonH5Activity's setting). */
object AgreementUrlUtil {
    @JvmStatic
    fun getPaymentAgreementUrl(channel: String): String = CommonH5Activity.pageUrl("payment_agreement") + "?channel=" + channel

    @JvmStatic
    fun getAutoRenewalAgreementUrl(channel: String): String = CommonH5Activity.pageUrl("auto_renewal_agreement") + "?channel=" + channel
}
