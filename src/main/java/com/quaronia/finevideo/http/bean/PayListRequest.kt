package com.quaronia.finevideo.http.bean

/** Asks for the VIP plans; aliPayInstalled 0 leaves Alipay out of the pay channels. */
class PayListRequest(val aliPayInstalled: Int, val gearType: Int)
