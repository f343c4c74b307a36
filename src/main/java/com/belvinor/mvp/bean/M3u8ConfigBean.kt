/*
 * Carries a television id, URL and host between Android components as a Parcelable, written and
 * read in that order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class M3u8ConfigBean(
    val televisionId:Int,
    val url:String,
    val host:String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<M3u8ConfigBean> {
        override fun createFromParcel(parcel: Parcel): M3u8ConfigBean {
            // Reads must follow the write order in writeToParcel exactly; a null string read here
            // would throw from the !! assertion.
            return M3u8ConfigBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<M3u8ConfigBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest!!.writeInt(televisionId)
        dest!!.writeString(url)
        dest!!.writeString(host)
    }
}
