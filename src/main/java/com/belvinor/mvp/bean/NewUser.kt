/*
 * Carries whether a user is an old user and their ad optimization flag through Android Parcels,
 * writing both as ints and reading them back in the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class NewUser(var isOldUser: Boolean, //是否老用户
                   var newUserAdOptimize: Int // 新用户是否开启广告优化     0不优化       1优化
) : Parcelable {
    override fun describeContents(): Int  = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (isOldUser) 1 else 0)
        out.writeInt(newUserAdOptimize)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUser> = object : Parcelable.Creator<NewUser> {
            override fun createFromParcel(parcel: Parcel): NewUser {
                return NewUser(parcel.readInt() != 0 ,parcel.readInt())
            }
            override fun newArray(size: Int): Array<NewUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
