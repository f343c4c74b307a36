/*
 * Lets one blocked window travel in an Android Parcel. writeToParcel and CREATOR must keep the
 * same field order: id, then start, then end.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A blocked programme window of one channel, as epoch milliseconds (both bounds inclusive).
 */
class TelevisionBlackBean(
    var televisionId: Int,
    var startTime: Long,
    var endTime: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(televisionId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TelevisionBlackBean> {
        override fun createFromParcel(parcel: Parcel): TelevisionBlackBean {
            // Kotlin evaluates arguments left to right, so the first readLong fills startTime and
            // the second fills endTime, matching the write order.
            return TelevisionBlackBean(parcel.readInt(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<TelevisionBlackBean?> {
            return arrayOfNulls(size)
        }
    }
}
