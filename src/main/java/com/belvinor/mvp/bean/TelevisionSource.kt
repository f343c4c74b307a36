package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One source line of a channel: its source code and play URL (server list
 * television-source/list-by-type, also stored as JSON in t_online_custom).
 */
data class TelevisionSource(
    var code: String?,
    var url: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelevisionSource> {
        override fun createFromParcel(parcel: Parcel): TelevisionSource {
            return TelevisionSource(parcel.readString(), parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<TelevisionSource?> {
            return arrayOfNulls(size)
        }
    }
}
