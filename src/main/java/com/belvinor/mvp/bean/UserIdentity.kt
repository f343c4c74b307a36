/*
 * Holds two integer identity states and makes them Parcelable; both default to 0 when omitted.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class UserIdentity(
    var adIdentityState: Int = 0,
    var copyrightIdentityState: Int = 0,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserIdentity> {
        override fun createFromParcel(parcel: Parcel): UserIdentity {
            // Reads the two ints in the same order writeToParcel writes them; swapping either side
            // would exchange the two states.
            return UserIdentity(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserIdentity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adIdentityState)
        parcel.writeInt(copyrightIdentityState)
    }
}
