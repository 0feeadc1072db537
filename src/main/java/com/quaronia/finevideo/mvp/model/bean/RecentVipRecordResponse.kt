package com.quaronia.finevideo.mvp.model.bean

/** The recent VIP purchases of apy/rechargeHorseLamp, newest first (the VIP page's ticker). */
class RecentVipRecordResponse : ArrayList<RecentVipRecordResponse.Record>() {
    /** One purchase: who (masked by the server), what, how many minutes ago. */
    class Record(val nickname: String? = null, val commodityName: String? = null, val minutesAgo: Int = 0)
}
