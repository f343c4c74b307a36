/*
 * Lets a theme tab travel in a Parcel, writing id then name and reading them back in that order; a
 * null name passes through writeString and readString as null.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A theme tab of a film-library column: its id and tab name.
 */
data class Theme(
    var id: Int,
    var name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Theme> {
        override fun createFromParcel(parcel: Parcel): Theme {
            return Theme(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)
        }
    }
}
