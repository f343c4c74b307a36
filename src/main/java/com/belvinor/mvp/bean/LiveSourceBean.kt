/*
 * Carries one source record's ten fields and lets Android pass it between components through a
 * Parcel. writeToParcel flattens the fields in declaration order, and CREATOR rebuilds an instance
 * by reading them back in that same order. The two sequences must therefore stay aligned whenever
 * a field is added, removed or reordered.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveSourceBean(
    var code: String,
    var duration: Int,
    var id: Int,
    var invalidStatus: Int,
    var quality: Int,
    var screenStatus: Int,
    var shieldStatus: Int,
    var televisionId: Int,
    var url: String,
    var whitelistStatus: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(duration)
        parcel.writeInt(id)
        parcel.writeInt(invalidStatus)
        parcel.writeInt(quality)
        parcel.writeInt(screenStatus)
        parcel.writeInt(shieldStatus)
        parcel.writeInt(televisionId)
        parcel.writeString(url)
        parcel.writeInt(whitelistStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveSourceBean> {
        override fun createFromParcel(parcel: Parcel): LiveSourceBean {
            // Each read must match the type of the write at the same position, or every later
            // value shifts into the wrong field.
            return LiveSourceBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LiveSourceBean?> {
            return arrayOfNulls(size)
        }
    }
}
