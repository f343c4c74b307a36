/*
 * A Parcelable feedback category. The parcel holds id, code and content in that order, and
 * createFromParcel reads them back in the same order straight into the constructor.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A feedback category: id (-1 for the account-cancel feedback), code and the text shown.
 */
data class ClassifyInfo(
    var id: Int,
    var code: String?,
    var content: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassifyInfo> {
        override fun createFromParcel(parcel: Parcel): ClassifyInfo {
            // Kotlin evaluates arguments left to right, so the three reads line up with the three
            // writes above.
            return ClassifyInfo(parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ClassifyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
