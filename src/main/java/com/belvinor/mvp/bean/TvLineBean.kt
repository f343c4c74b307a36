/*
 * Passes one stream-source record between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the four fields in the same order: code, screenStatus,
 * sourceOperator, url.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 2.直播源信息
 */
public data class TvLineBean(
    val code: String,
    val screenStatus: Int,
    val sourceOperator: String,
    val url: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(screenStatus)
        parcel.writeString(sourceOperator)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TvLineBean> {
        override fun createFromParcel(parcel: Parcel): TvLineBean {
            // Only url may come back null. A null read for code or sourceOperator throws at the !!
            // assertion.
            return TvLineBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TvLineBean?> {
            return arrayOfNulls(size)
        }
    }

}
