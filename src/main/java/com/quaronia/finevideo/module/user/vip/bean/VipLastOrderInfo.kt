package com.quaronia.finevideo.module.user.vip.bean

/** The order last placed, kept for the result event. paidType is "<name>-<id>" of the plan. */
class VipLastOrderInfo(
    val price: Double,
    val orderType: String,
    val templateType: String?,
    val template: String?,
    val templateId: String?,
    val lockType: Int?,
    val paidType: String,
    val materialShow: String?,
    val commodityProperty: String?
)
