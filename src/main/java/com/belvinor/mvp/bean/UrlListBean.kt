/*
 * Parcelable wrapper for a list of UrlBean, written as an element count followed by each element
 * through UrlBean's own parceling.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class UrlListBean(var listBean: ArrayList<UrlBean>):Parcelable {
    companion object CREATOR : Parcelable.Creator<UrlListBean> {
        override fun createFromParcel(parcel: Parcel): UrlListBean {
            // The leading size says how many entries follow, so both sides must keep this order; 0
            // gives an empty list.
            val count = parcel.readInt()
            val arrayList = ArrayList<UrlBean>(count)
            repeat(count) {
                arrayList.add(UrlBean.CREATOR.createFromParcel(parcel))
            }
            return UrlListBean(arrayList)
        }

        override fun newArray(size: Int): Array<UrlListBean?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(listBean.size)
        listBean.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
