/*
 * Parcelable that pairs a code with a URL, written as two strings in that order and read back in
 * the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class UrlBean(
        var code:String,
        var url:String
) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UrlBean> {
        override fun createFromParcel(parcel: Parcel): UrlBean {
            // Both reads use !!, so a null in either position throws instead of producing a bean.
            return UrlBean(
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UrlBean?> {
            return arrayOfNulls(size)
        }
    }
}
