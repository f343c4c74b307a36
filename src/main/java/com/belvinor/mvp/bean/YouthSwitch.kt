/*
 * Parcelable wrapper around a single integer switch value, written and read as one int.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class YouthSwitch(var youthSwitch: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<YouthSwitch> {
        override fun createFromParcel(parcel: Parcel): YouthSwitch {
            // Reads exactly one int, matching the single writeInt in writeToParcel; no other data
            // is stored.
            return YouthSwitch(parcel.readInt())
        }

        override fun newArray(size: Int): Array<YouthSwitch?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(youthSwitch)
    }
}
