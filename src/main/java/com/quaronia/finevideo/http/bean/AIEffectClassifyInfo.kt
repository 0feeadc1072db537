/*
 * Beans for the effect category list. The typed ArrayList lets a JSON array parse straight into
 * items, and each item is Parcelable by hand so it can travel in an Intent or Bundle.
 */
package com.quaronia.finevideo.http.bean

import android.os.Parcel
import android.os.Parcelable

/** The effect categories of classify/getClassifyInfo (the reply's data is a JSON array). */
class AIEffectClassifyInfo : ArrayList<AIEffectClassifyInfoItem>()

/**
 * One effect category: [classifyUrl] is the key the AI service converts with (and the result cache's
 * key), [lockType] 0 free, else what unlocks it; [actionType] the effect (AIEffectCommonViewModel.getActionName).
 */
data class AIEffectClassifyInfoItem(
    val classifyUrl: String = "",
    val name: String = "",
    val lockType: Int = 0,
    val actionType: Int = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(classifyUrl)
        dest.writeString(name)
        dest.writeInt(lockType)
        dest.writeInt(actionType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AIEffectClassifyInfoItem> {
        /**
         * Reads in the order writeToParcel writes, two strings then two ints; a null string reads
         * back as empty.
         */
        override fun createFromParcel(p: Parcel) =
            AIEffectClassifyInfoItem(p.readString().orEmpty(), p.readString().orEmpty(), p.readInt(), p.readInt())

        override fun newArray(size: Int): Array<AIEffectClassifyInfoItem?> = arrayOfNulls(size)
    }
}

data class AIEffectClassifyInfoRequest(val sourceType: Int)
