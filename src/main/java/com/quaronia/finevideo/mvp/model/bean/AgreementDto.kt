package com.quaronia.finevideo.mvp.model.bean

/** The auto-renewal rules of a plan, shown by the subscribe rule dialogs. */
class AgreementDto(val firstPurchaseStr: String? = null, val signRenewStr: String? = null)
