/*
 * Lets the whole blacklist travel in a Parcel. The entry count goes first, then each entry's
 * fields as TelevisionBlackBean writes them. CREATOR reads the count and rebuilds that many
 * entries in the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The stored programme blacklist (MMKV "local_program_blacklist").
 */
class TelevisionBlackListBean(var dataList: ArrayList<TelevisionBlackBean>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells createFromParcel how many entries to read; an empty list writes
        // only 0.
        parcel.writeInt(dataList.size)
        dataList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelevisionBlackListBean> {
        override fun createFromParcel(parcel: Parcel): TelevisionBlackListBean {
            val size = parcel.readInt()
            val list = ArrayList<TelevisionBlackBean>(size)
            for (i in 0 until size) {
                // Each call consumes exactly one entry's int and two longs, so the entries must
                // sit back to back with nothing written between them.
                list.add(TelevisionBlackBean.createFromParcel(parcel))
            }
            return TelevisionBlackListBean(list)
        }

        override fun newArray(size: Int): Array<TelevisionBlackListBean?> {
            return arrayOfNulls(size)
        }
    }
}
