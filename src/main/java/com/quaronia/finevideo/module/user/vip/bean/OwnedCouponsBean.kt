/*
 * Every field is nullable and defaults to null, so a holder can be built with any part absent.
 * VipActivity passes it whole to the coupon sheet.
 */
package com.quaronia.finevideo.module.user.vip.bean

/** The coupons a user owns. */
class OwnedCouponsBean(val couponseListDtos: List<Item>? = null) {
    class Item(
        val couponMoney: String? = null,
        val useCondition: String? = null,
        val description: String? = null,
        val effectTime: String? = null
    )
}
