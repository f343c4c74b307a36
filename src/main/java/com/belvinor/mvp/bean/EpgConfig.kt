/*
 * Holds two nullable strings, key and type, and can be passed through a Parcel.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class EpgConfig(
    var key: String?,
    var type: String?
) : Parcelable {

    /**
     * Both values may be null; writeString records a null so that it reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpgConfig> {
        override fun createFromParcel(parcel: Parcel): EpgConfig {
            // Reads in the same order as they were written, key first and then type.
            return EpgConfig(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EpgConfig?> {
            return arrayOfNulls(size)
        }
    }
}
