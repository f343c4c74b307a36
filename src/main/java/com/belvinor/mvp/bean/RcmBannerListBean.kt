/*
 * Parcels a list of banners by writing its size and then each banner's fields back to back.
 * Reading takes the size and rebuilds that many banners from the same parcel in sequence, so the
 * order of the list is preserved.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class RcmBannerListBean(
    var listBean: ArrayList<RcmBannerBean>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<RcmBannerListBean> {
        override fun createFromParcel(source: Parcel): RcmBannerListBean {
            // n comes from the size written first. A value of 0 gives an empty list.
            val n = source.readInt()
            val arrayList = ArrayList<RcmBannerBean>(n)
            for (i in 0 until n) {
                // Each call consumes exactly one banner's fields and advances the parcel position
                // for the next one.
                val bannerBean = RcmBannerBean.createFromParcel(source)
                arrayList.add(bannerBean)
            }
            return RcmBannerListBean(arrayList)
        }

        override fun newArray(size: Int): Array<RcmBannerListBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.apply {
            // The qualified this is needed because inside apply the plain `this` is the Parcel.
            writeInt(this@RcmBannerListBean.listBean.size)
            this@RcmBannerListBean.listBean.forEach {
                it.writeToParcel(dest,flags)
            }
        }
    }
}
