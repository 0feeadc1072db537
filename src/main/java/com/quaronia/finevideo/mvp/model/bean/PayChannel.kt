package com.quaronia.finevideo.mvp.model.bean

/** A way to pay a plan: channelCode 1 WeChat, 2 Alipay. */
class PayChannel(val channelCode: Int = 0, val channelName: String? = null)
