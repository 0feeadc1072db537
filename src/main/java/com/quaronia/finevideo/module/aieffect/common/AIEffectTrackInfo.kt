package com.quaronia.finevideo.module.aieffect.common

import java.io.Serializable

/** What the effect page's events carry: the entry's lock type, template type and material. */
data class AIEffectTrackInfo(val lockType: Int, val templateType: String, val materialShow: String) : Serializable
