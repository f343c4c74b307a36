/*
 * Sends a list of PreviewBean through a Parcel as one object. The count is written first, then
 * each item's fields back to back.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class PreviewListBean(var bean: ArrayList<PreviewBean>):Parcelable {

    // Count followed by the items, without per-item markers
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bean.size)
        for (item in bean) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewListBean> {
        override fun createFromParcel(parcel: Parcel): PreviewListBean {
            // Example: a two-item list reads 2 here, then two runs of int, string, int, string,
            // string.
            val size = parcel.readInt()
            // The list is presized to the count; a negative count makes the ArrayList constructor
            // throw IllegalArgumentException.
            val list = ArrayList<PreviewBean>(size)
            for (i in 0 until size) {
                // With no separators between items, each call must use up exactly the five values
                // one PreviewBean wrote, or every item after it is misread.
                list.add(PreviewBean.CREATOR.createFromParcel(parcel))
            }
            return PreviewListBean(list)
        }

        override fun newArray(size: Int): Array<PreviewListBean?> {
            return arrayOfNulls(size)
        }
    }
}
