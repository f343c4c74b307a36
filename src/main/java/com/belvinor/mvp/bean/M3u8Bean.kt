/*
 * Carries two Ints, duration and count, as a Parcelable. writeToParcel writes them in that order,
 * and createFromParcel's two readInt calls run left to right to restore each to its own field.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class M3u8Bean(val duration: Int, val count: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(duration)
        dest.writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<M3u8Bean> {
        override fun createFromParcel(parcel: Parcel): M3u8Bean {
            return M3u8Bean(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<M3u8Bean?> {
            return arrayOfNulls(size)
        }
    }
}
