/*
 * Groups up to five HomeTipBean values under the backtick-quoted property names 1 to 5 and parcels
 * them in that order. Each slot is written as a presence flag. When the slot is non-null, the flag
 * is followed by the nested bean's own fields written inline rather than as a separate parcelable.
 * The reader must therefore call HomeTipBean.CREATOR directly, slot by slot, in the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeTipsBean(
    var `1`: HomeTipBean?,
    var `2`: HomeTipBean?,
    var `3`: HomeTipBean?,
    var `4`: HomeTipBean?,
    var `5`: HomeTipBean?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Writing 0 for a null slot lets the reader skip it; writing 1 tells the reader that a
            // full HomeTipBean follows.
            `1`.let {
                writeInt(if (it == null) 0 else 1)
                // The nested bean writes straight into this same parcel, so its fields sit between
                // this flag and the next slot's flag.
                it?.writeToParcel(this, flags)
            }
            `2`.let {
                writeInt(if (it == null) 0 else 1)
                it?.writeToParcel(this, flags)
            }
            `3`.let {
                writeInt(if (it == null) 0 else 1)
                it?.writeToParcel(this, flags)
            }
            `4`.let {
                writeInt(if (it == null) 0 else 1)
                it?.writeToParcel(this, flags)
            }
            `5`.let {
                writeInt(if (it == null) 0 else 1)
                it?.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeTipsBean> = object : Parcelable.Creator<HomeTipsBean> {
            // Each argument consumes one flag and, if that flag is non-zero, one nested bean, in
            // slot order 1 to 5.
            override fun createFromParcel(parcel: Parcel) = HomeTipsBean(
                if (parcel.readInt() == 0) null else HomeTipBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else HomeTipBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else HomeTipBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else HomeTipBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else HomeTipBean.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<HomeTipsBean?> = arrayOfNulls(size)
        }
    }
}
