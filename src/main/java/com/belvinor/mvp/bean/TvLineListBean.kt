/*
 * Parcels a list of TvLineBean by writing the element count and then each element's own fields
 * back to back, with no marker between elements. It rebuilds the list by reading that count and
 * then that many elements in order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class TvLineListBean(var listBeans:ArrayList<TvLineBean>) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(listBeans.size)
        listBeans.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TvLineListBean> {
        override fun createFromParcel(parcel: Parcel): TvLineListBean {
            // The count read here sizes the list and bounds the loop, so zero gives an empty list.
            val readInt = parcel.readInt()
            val list = ArrayList<TvLineBean>(readInt)
            for (i in 0 until readInt) {
                list.add(TvLineBean.createFromParcel(parcel))
            }
            return TvLineListBean(list)
        }

        override fun newArray(size: Int): Array<TvLineListBean?> {
            return arrayOfNulls(size)
        }
    }

}
