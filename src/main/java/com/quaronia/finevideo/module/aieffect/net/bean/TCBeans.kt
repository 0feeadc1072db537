/*
 * Gson beans for FuseFace, with SerializedName mapping the service's capitalised fields. MergeInfo
 * goes out in the request's MergeInfos, and FuseFaceResponse with its Body reads the reply.
 */
package com.quaronia.finevideo.module.aieffect.net.bean

import com.google.gson.annotations.SerializedName

/** One face to fuse: the template's face id and the user's photo (base64). */
data class MergeInfo(
    @SerializedName("TemplateFaceID") val templateFaceId: String,
    @SerializedName("Image") val image: String
)

/** Tencent Cloud's Response.Error. */
data class TCVisualError(
    @SerializedName("Code") val code: String? = null,
    @SerializedName("Message") val message: String? = null
)

/** FuseFace's reply: {"Response": {"FusedImage" | "Error", "RequestId"}}. */
data class FuseFaceResponse(@SerializedName("Response") val response: Body = Body()) {
    /**
     * Every field defaults to null, so a reply missing one still parses; FusedImage and Error are
     * the ones to check.
     */
    data class Body(
        @SerializedName("FusedImage") val fusedImage: String? = null,
        @SerializedName("Error") val error: TCVisualError? = null,
        @SerializedName("RequestId") val requestId: String? = null
    )
}
