/*
 * One carousel entry of three ints that parcels itself in the field order duration, televisionId,
 * totalNum. The private Parcel constructor reads them back in that same order, so reordering
 * either side would swap the values silently.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 轮播信息返回的列表数据
 */
data class CarouselInfoItem(
        val duration: Int,  // 视频最长播放时长
        val televisionId: Int, // 电视Id
        val totalNum: Int // 总集数
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CarouselInfoItem> {
        override fun createFromParcel(parcel: Parcel): CarouselInfoItem {
            return CarouselInfoItem(parcel)
        }

        override fun newArray(size: Int): Array<CarouselInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Kotlin evaluates these arguments left to right, which is what lines the reads up with the
     * writes in writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
            parcel.run {
                readInt()
            },
            parcel.run {
                readInt()
            },
            parcel.run {
                readInt()
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeInt(televisionId)
        parcel.writeInt(totalNum)
    }
}
