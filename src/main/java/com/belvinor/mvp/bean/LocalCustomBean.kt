/*
 * Carries a named list of source URLs, with an id and a createTime, across Android components as a
 * Parcelable. writeToParcel and createFromParcel move the four fields in the same order. The list
 * goes out through writeStringList and comes back as an ArrayList from createStringArrayList.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class LocalCustomBean(
    var id: Int = 0,
    var name : String,
    var sourceUrls : List<String>,
    var createTime : Long
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeStringList(sourceUrls)
        dest.writeLong(createTime)
    }

    companion object CREATOR : Parcelable.Creator<LocalCustomBean> {
        /**
         * Argument order must match the write order above; !! throws if a null name or list was
         * written.
         */
        override fun createFromParcel(parcel: Parcel):LocalCustomBean {
            return LocalCustomBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LocalCustomBean?> {
            return arrayOfNulls(size)
        }
    }
}
