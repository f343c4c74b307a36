/*
 * Parcelable holding a city, a province and an optional remote string, parceled as three strings
 * in that order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class UrlDataBean(var city:String,var province:String,var remote:String?):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(remote)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<UrlDataBean> {
        override fun createFromParcel(parcel: Parcel): UrlDataBean {
            // city and province are asserted non-null. Only remote may be read back as null, which
            // matches its nullable type.
            return UrlDataBean(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<UrlDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
