/*
 * Describes a banner with an image URL, jump URL, title and type, and is Parcelable so it can
 * travel in Intents or Bundles.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerBean(
        var imageUrl: String,
        var jumpUrl: String,
        var title: String,
        var type: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(jumpUrl)
        parcel.writeString(title)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(parcel: Parcel): BannerBean {
            // Fields are read back in write order, with the int last, and a null string from a
            // mismatched parcel fails at !!.
            return BannerBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BannerBean?> {
            return arrayOfNulls(size)
        }
    }


}
