/*
 * Parcelable holder of a share code and its creation time, written and restored as two strings in
 * that order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ShareCodeBean(var code: String, var create_time: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(create_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareCodeBean> {
        /**
         * Both reads are asserted non-null, so a parcel carrying a null string throws instead of
         * building the bean.
         */
        override fun createFromParcel(parcel: Parcel): ShareCodeBean {
            return ShareCodeBean(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShareCodeBean?> {
            return arrayOfNulls(size)
        }
    }

}
