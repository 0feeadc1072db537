package com.quaronia.finevideo.module.aieffect.net.sign

/** What VolcSignHelper signs: the query parameters, the headers to sign and the JSON body. */
data class SignRequestInfo(
    val queryList: List<Pair<String, String>> = emptyList(),
    val signedHeadersList: List<Pair<String, String>> = emptyList(),
    val requestBodyStr: String = ""
)
