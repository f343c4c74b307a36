package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *Note:直播列表的数据
 */
data class LiveBean(
    var classificationStatus: Int,
    var copyrightStatus: Int,
    var copyrightContent: String = "",
    var fileCode: String,
    var id: Int,
    var name: String,
    var alias: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0

    }

    /**
     * This order must match the argument order read in createFromParcel, because reordering one
     * side shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(classificationStatus)
            writeInt(copyrightStatus)
            writeString(copyrightContent)
            writeString(fileCode)
            writeInt(id)
            writeString(name)
            writeString(alias)
        }
    }

    companion object CREATOR : Parcelable.Creator<LiveBean> {
        override fun createFromParcel(parcel: Parcel): LiveBean {
            // Reads two ints, two strings, an int and two strings, mirroring writeToParcel; any
            // null string read here throws at !!.
            return LiveBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LiveBean?> {
            return arrayOfNulls(size)
        }
    }
}
