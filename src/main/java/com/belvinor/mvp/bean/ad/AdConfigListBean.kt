/*
 * Wraps an optional list of AdConfigBean groups and parcels it behind a presence flag. Each
 * element goes through AdConfigBean's writer and CREATOR, so the groups and their AdConfig entries
 * form one flat stream.
 */
package com.belvinor.mvp.bean.ad

import android.os.Parcel
import android.os.Parcelable

data class AdConfigListBean(var adConfigListBean: ArrayList<AdConfigBean>?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null list, 1 a present one followed by its size and items
        adConfigListBean?.let {
            parcel.writeInt(1)
            val size = it.size;
            parcel.writeInt(size)
            for (bean in it)
                bean.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfigListBean> {
            override fun createFromParcel(parcel: android.os.Parcel): AdConfigListBean {
                val flag = parcel.readInt()
                var adConfigList: ArrayList<AdConfigBean>? = null
                // Any nonzero flag counts as present; on 0 nothing more is read and adConfigList
                // stays null.
                if (0 != flag) {
                    val size = parcel.readInt()
                    adConfigList = ArrayList(size)
                    for (i in 0 until size)
                        adConfigList.add(AdConfigBean.CREATOR.createFromParcel(parcel))
                }
                return AdConfigListBean(adConfigList)
            }

            override fun newArray(size: Int): Array<AdConfigListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
