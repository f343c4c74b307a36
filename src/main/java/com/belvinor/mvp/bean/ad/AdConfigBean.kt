/*
 * Groups a list of AdConfig entries under a name and parcels them by hand: first a count, then
 * each entry's fields inline, then the name.
 */
package com.belvinor.mvp.bean.ad

import android.os.Parcel
import android.os.Parcelable

data class AdConfigBean(
        var adConfigs: ArrayList<AdConfig>,
        var name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Entries go through AdConfig.writeToParcel directly with no class tag, so the reader must
        // already know they are AdConfig; two entries give an int 2, two AdConfig records, then
        // name.
        parcel.writeInt(adConfigs.size)
        for(config in adConfigs){
            config.writeToParcel(parcel,flags)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfigBean> {
            override fun createFromParcel(parcel: android.os.Parcel): AdConfigBean {
                val size = parcel.readInt()
                val adConfigs = ArrayList<AdConfig>(size)
                for (i in 0 until size) {
                    adConfigs.add(AdConfig.CREATOR.createFromParcel(parcel))
                }
                // name sits after the entries, so it can only be read once all size entries are
                // consumed.
                val name = parcel.readString()!!
                return AdConfigBean(adConfigs, name)
            }

            override fun newArray(size: Int): Array<AdConfigBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
