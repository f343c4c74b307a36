/*
 * Parcelable holder for six nullable values, two of them Ints. writeToParcel writes the fields in
 * constructor order, and createFromParcel reads them back in that same sequence. Adding or
 * reordering a field therefore means changing both sides together. HomeTipsBean calls this writer
 * and this reader directly for its nested slots.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeTipBean(
    var confirmJump: String?,
    var content: String?,
    var cycle: Int?,
    var kfJump: String?,
    var switch: Int?,
    var title: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(confirmJump)
            writeString(content)
            // cycle and switch each get a presence flag: null writes 0 alone, and a value of 5
            // writes 1 then 5.
            cycle?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(kfJump)
            switch?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(title)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeTipBean> = object : Parcelable.Creator<HomeTipBean> {
            // Arguments are evaluated left to right, so each flag read decides whether the Int
            // that follows it belongs to this field.
            override fun createFromParcel(parcel: Parcel) = HomeTipBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<HomeTipBean?> = arrayOfNulls(size)
        }
    }
}
