/*
 * Fills each request's channel and version code when the bean is created; versionCode falls back
 * to zero when there is no AppContext.
 */
package com.quaronia.finevideo.http.header

import com.quaronia.finevideo.AppContext
import unnamed.ChannelUtil

/** The fields every request body carries: the app's channel and version code. Request beans extend it. */
open class BaseRequestData {
    var channel: String = ChannelUtil.getChannel()
    var versionCode: Int = AppContext.getInstance()?.versionCode ?: 0
}
