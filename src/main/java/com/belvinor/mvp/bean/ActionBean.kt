/*
 * Carries an action entry (content, image URL, jump URL, name and type) and lets Android pass it
 * between components as a Parcelable.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ActionBean(
        var content: String,
        var imageUrl: String,
        var jumpUrl: String,
        var name: String,
        var type: Int,
) : Parcelable {

    /**
     * Fields are written in the order content, imageUrl, jumpUrl, name, type, and createFromParcel
     * must read them in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(imageUrl)
        parcel.writeString(jumpUrl)
        parcel.writeString(name)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionBean> {
        override fun createFromParcel(parcel: Parcel): ActionBean {
            // The !! asserts that each string is non-null, which matches the non-null fields
            // written above.
            return ActionBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ActionBean?> {
            return arrayOfNulls(size)
        }
    }


}
