/*
 * Holds one config entry of four strings and makes it Parcelable; writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class NewConfigData(
    var encrypt: String,
    var key: String,
    var name: String,
    var value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encrypt)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewConfigData> {
        /**
         * Reads the strings in write order; the non-null properties mean no null is written, so
         * the !! assertions hold.
         */
        override fun createFromParcel(parcel: Parcel): NewConfigData {
            return NewConfigData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
