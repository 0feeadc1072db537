package com.quaronia.finevideo.mvp.model.bean

/** One VIP plan as the server lists it (apy/queryPayGearNew). */
class VIPSubscribePlanItem(
    val commodityId: String? = null,
    val commodityName: String? = null,
    val unitPrice: Double = 0.0,
    /** "TYPE_AUTO_RENEWAL" for an auto-renewing plan. */
    val commodityProperty: String = "",
    val payChannel: List<PayChannel> = arrayListOf(),
    val agreementDto: AgreementDto? = null,
    val complianceCopywrite: String? = null,
    val deductionMoney: String? = null,
    /** {"moneyTag","amountStr","amountDesc"} of the card's price, if set. */
    val configJson: String? = null,
    /** e.g. "¥0.5/天". */
    val showDayAmountStr: String? = null,
    /** The card's top tag. */
    val showDoc: String? = null,
    /** 1: the tag carries the approval icon. */
    val specialTag: Int = 0,
    val showTotalAmountStr: String? = null
)
