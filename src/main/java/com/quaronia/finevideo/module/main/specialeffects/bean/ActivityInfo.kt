package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep

/** A campaign entry of the special-effects home (effectIndexInfo's activityList). */
@Keep
data class ActivityInfo(val id: Int = 0, val title: String = "")
