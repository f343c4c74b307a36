/*
 * Parcels a list of TwoLevelBean as an int count followed by each element's fields back to back.
 * It rebuilds the list by reading that count and handing each element to
 * TwoLevelBean.createFromParcel.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class TwoLevelListBean(var twoLevelBeans:ArrayList<TwoLevelBean>) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(twoLevelBeans.size)
        twoLevelBeans.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwoLevelListBean> {
        override fun createFromParcel(parcel: Parcel): TwoLevelListBean {
            // Reading must stay in step with writing, because one element read out of order shifts
            // all the fields after it.
            val readInt = parcel.readInt()
            val list = ArrayList<TwoLevelBean>(readInt)
            for (i in 0 until readInt) {
                list.add(TwoLevelBean.createFromParcel(parcel))
            }
            return TwoLevelListBean(list)
        }

        override fun newArray(size: Int): Array<TwoLevelListBean?> {
            return arrayOfNulls(size)
        }
    }

}
