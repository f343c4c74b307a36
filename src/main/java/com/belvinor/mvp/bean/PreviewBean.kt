/*
 * Carries a preview entry that can cross a Parcel. writeToParcel and createFromParcel must visit
 * the five fields in the same order and with the same types (int, string, int, string, string).
 * Otherwise the values land in the wrong fields.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class PreviewBean(
    var columnId: Int,
    var televisionCode: String,
    var televisionId: Int,
    var televisionKey: String?,
    var televisionPreview: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(columnId)
        parcel.writeString(televisionCode)
        parcel.writeInt(televisionId)
        parcel.writeString(televisionKey)
        parcel.writeString(televisionPreview)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewBean> {
        override fun createFromParcel(parcel: Parcel): PreviewBean {
            return PreviewBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PreviewBean?> {
            return arrayOfNulls(size)
        }
    }
}
