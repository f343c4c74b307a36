package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class TwoLevelBean(
    var code: String,//	String	影片编号
    var copyrightStatus: Int,//	Int	版权状态
    var copyrightContent: String = "",//	String	版权说明
    var fileCode: String,//	String	文件编号
    var id: Int,//	Int	ID
    var name: String,//	String	影片名称
    var televisionColumnId: Int//	Int	栏目ID
) : Parcelable {

    /**
     * The read side in CREATOR mirrors this sequence exactly. Reordering or adding a field here
     * without the same change there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(copyrightStatus)
        parcel.writeString(copyrightContent)
        parcel.writeString(fileCode)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(televisionColumnId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwoLevelBean> {
        override fun createFromParcel(parcel: Parcel): TwoLevelBean {
            return TwoLevelBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TwoLevelBean?> {
            return arrayOfNulls(size)
        }
    }
}
