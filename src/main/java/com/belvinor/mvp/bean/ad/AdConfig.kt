/*
 * Holds one ad entry's fields and flattens them into an Android Parcel. writeToParcel writes the
 * eleven fields in declaration order, and CREATOR reads them back in that same order, so the two
 * sides must stay in step.
 */
package com.belvinor.mvp.bean.ad

import android.os.Parcel
import android.os.Parcelable

data class AdConfig(
        var appId: String,
        var duration: Int = 0,
        var imageUrl: String,
        var jumpUrl: String,
        var key: String,
        var name: String,
        var packageName: String,
        var type: Int,
        var code: String,
        var weight: Int,
        var param:String?
) : Parcelable {

        /**
         * Field order here is the wire format: createFromParcel reads by position, so adding,
         * removing or reordering a write without the same change there shifts every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(appId)
                parcel.writeInt(duration)
                parcel.writeString(imageUrl)
                parcel.writeString(jumpUrl)
                parcel.writeString(key)
                parcel.writeString(name)
                parcel.writeString(packageName)
                parcel.writeInt(type)
                parcel.writeString(code)
                parcel.writeInt(weight)
                // param is the only nullable field; writeString accepts null, and readString hands
                // it back as null.
                parcel.writeString(param)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AdConfig> {
                        // The non-null assertions hold for parcels written by writeToParcel, since
                        // only param can be null; a null in any other string slot throws
                        // NullPointerException here.
                        override fun createFromParcel(parcel: android.os.Parcel): AdConfig {
                                return AdConfig(
                                        parcel.readString()!!,
                                        parcel.readInt(),
                                        parcel.readString()!!,
                                        parcel.readString()!!,
                                        parcel.readString()!!,
                                        parcel.readString()!!,
                                        parcel.readString()!!,
                                        parcel.readInt(),
                                        parcel.readString()!!,
                                        parcel.readInt(),
                                        parcel.readString())
                        }

                        override fun newArray(size: Int): Array<AdConfig?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
