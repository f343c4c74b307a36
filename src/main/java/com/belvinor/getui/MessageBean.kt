/*
 * Holds one message's text, link, long text, title and type, and lets Android pass it between
 * components as a Parcelable by writing and reading the five fields in one fixed order.
 */
package com.belvinor.getui

import android.os.Parcel
import android.os.Parcelable

data class MessageBean(var content: String,     //text
                       var jumpUrl: String,    //jumpUrl
                       var largeContent: String,   //largeText
                       var title: String,      //title
                       var type: Int   //type
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MessageBean> {
        override fun createFromParcel(parcel: Parcel): MessageBean {
            // Reads must follow writeToParcel's order (content, jumpUrl, largeContent, title, then
            // type); reordering either side shifts values into the wrong fields. The written
            // strings are never null, so !! does not trip on parcels this class wrote.
            return MessageBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MessageBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeString(jumpUrl)
        out.writeString(largeContent)
        out.writeString(title)
        out.writeInt(type)
    }

}
