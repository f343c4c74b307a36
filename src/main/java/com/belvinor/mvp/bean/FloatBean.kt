/*
 * Carries four nullable values across Android Parcel boundaries. writeToParcel and
 * CREATOR.createFromParcel must agree on one field order: id, then imgUrl, jumpUrl and name.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class FloatBean(
    var id: Int?,
    var imgUrl: String?,
    var jumpUrl: String?,
    var name: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A nullable Int has no direct Parcel slot, so a 1 or 0 flag goes before it; for id =
            // 7 the parcel gets 1 then 7, and for null it gets just 0.
            id?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(imgUrl)
            writeString(jumpUrl)
            writeString(name)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatBean> = object : Parcelable.Creator<FloatBean> {
            // The flag is read first, and the id Int is read only when that flag is non-zero,
            // which mirrors the write order.
            override fun createFromParcel(parcel: Parcel) =
                FloatBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<FloatBean?> = arrayOfNulls(size)
        }
    }
}
