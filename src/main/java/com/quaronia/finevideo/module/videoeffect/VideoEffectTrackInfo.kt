package com.quaronia.finevideo.module.videoeffect

import java.io.Serializable

/** What the tracking events tell about the template a user came from (passed between screens). */
data class VideoEffectTrackInfo(
    var templateType: String? = null,
    var template: String? = null,
    var templateId: String? = null,
    var lockType: Int = -1,
    var materialShow: String? = null
) : Serializable
