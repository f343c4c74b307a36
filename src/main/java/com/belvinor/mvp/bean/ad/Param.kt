/*
 * Carries a pos and classify string pair as a Parcelable, written and read in that order.
 */
package com.belvinor.mvp.bean.ad

import android.os.Parcel
import android.os.Parcelable

data class Param(
        var pos: String,
        var classify: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pos)
        parcel.writeString(classify)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Param> {
            // readString()!! throws NullPointerException if either slot holds null; the non-null
            // property types keep writeToParcel from producing one.
            override fun createFromParcel(parcel: Parcel): Param {
                return Param(
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }
}
