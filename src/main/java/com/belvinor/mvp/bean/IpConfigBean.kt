/*
 * Carries one IP address URL and moves it through an Android Parcel by writing and reading that
 * single string.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class IpConfigBean(
    var ipUrl:String=""
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ipUrl)
    }

    companion object CREATOR : Parcelable.Creator<IpConfigBean> {
        override fun createFromParcel(parcel: Parcel): IpConfigBean {
            // The property is non-null, so a null string here throws NullPointerException instead
            // of building the bean.
            return IpConfigBean(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IpConfigBean?> {
            return arrayOfNulls(size)
        }
    }

}
