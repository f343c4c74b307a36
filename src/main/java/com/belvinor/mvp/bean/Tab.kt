/*
 * Tab entry with a code, icon, jump URL and name, made Parcelable so it can be passed between
 * Android components.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class Tab(var code: String, var icon: String, var jumpUrl: String, var name: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order code, icon, jumpUrl, name must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(icon)
        dest.writeString(jumpUrl)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Tab> {
        /**
         * Any null string in the parcel fails its non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): Tab {
            return Tab(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Tab?> {
            return arrayOfNulls(size)
        }
    }
}
