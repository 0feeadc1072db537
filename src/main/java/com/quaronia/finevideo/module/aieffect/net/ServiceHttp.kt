package com.quaronia.finevideo.module.aieffect.net

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The one HTTP client of the AI services ([VolcNetHelper], [TCNetHelper]); a conversion may take up to a minute. */
internal val serviceClient = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()

/** The Host header (and signed host) of [url]: with its port unless that is the scheme's own. */
internal fun hostHeader(url: HttpUrl) =
    if (url.port == HttpUrl.defaultPort(url.scheme)) url.host else "${url.host}:${url.port}"
