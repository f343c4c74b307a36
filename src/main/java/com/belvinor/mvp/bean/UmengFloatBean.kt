/*
 * Parcelable holder for a display delay, a slot ID and a switch value, written and read as int,
 * string, int in declaration order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class UmengFloatBean(
    var delay: Int, // 延时显示
    var slotId: String,
    var switch: Int, // 控制开关
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(delay)
        parcel.writeString(slotId)
        parcel.writeInt(switch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UmengFloatBean> {
        override fun createFromParcel(parcel: Parcel): UmengFloatBean {
            // slotId is asserted non-null, so a parcel holding a null string in that position
            // throws.
            return UmengFloatBean(
                parcel.readInt(),//delay
                parcel.readString()!!,//slotId
                parcel.readInt()//switch
            )
        }

        override fun newArray(size: Int): Array<UmengFloatBean?> {
            return arrayOfNulls(size)
        }
    }
}
