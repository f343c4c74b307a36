/*
 * Carries the carousel list between Android components as a Parcelable. writeToParcel writes a
 * flag of 0 for a null list, or 1 followed by the count and each item's fields. createFromParcel
 * reads the same sequence back, so the two must stay in step.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 轮播列表信息
 */
data class CarouselInfoBean(var carouselInfoList: List<CarouselInfoItem>?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CarouselInfoBean> {
        override fun createFromParcel(parcel: Parcel): CarouselInfoBean {
            return CarouselInfoBean(parcel.run {
                // Any nonzero flag means a list follows, and 0 restores null rather than an empty
                // list.
                when (readInt()) {
                    0 -> {
                        null
                    }
                    else -> {
                        // items are written one after another, without per-item markers
                        val size = readInt()
                        val list = ArrayList<CarouselInfoItem>(size)
                        for (i in 0 until size) {
                            list.add(CarouselInfoItem.createFromParcel(this))
                        }
                        list
                    }
                }
            })
        }

        override fun newArray(size: Int): Array<CarouselInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (carouselInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many items to read and sizes its list; for example,
            // two items give flag 1, count 2, then six ints.
            parcel.writeInt(carouselInfoList!!.size)
            for (item in carouselInfoList!!) {
                item.writeToParcel(parcel, flags)
            }
        }
    }
}
