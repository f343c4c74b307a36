/*
 * Holds an ad media entry's appId, key, type and code as a Parcelable. As a plain class, not a
 * data class, it compares by identity.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class AdMedia(
        var appId: String,
        var key: String,
        var type: Int,
        var code: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(key)
        parcel.writeInt(type)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdMedia> {
        override fun createFromParcel(parcel: Parcel): AdMedia {
            // Reads in the order written: appId, key, the int type, then code. Reordering either
            // side swaps values.
            return AdMedia(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdMedia?> {
            return arrayOfNulls(size)
        }
    }


}
