package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class CopyRightBean(
        var code: String = "",
        var endTime: Int = 0,
        var startTime: Int = 0,
        var content: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CopyRightBean> {
        override fun createFromParcel(parcel: Parcel): CopyRightBean {
            return CopyRightBean(parcel)
        }

        override fun newArray(size: Int): Array<CopyRightBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! makes a null string in the parcel throw NullPointerException instead of reaching a
     * non-null property, and writeToParcel only writes the non-null code and content.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(endTime)
        parcel.writeInt(startTime)
        parcel.writeString(content)
    }
}
