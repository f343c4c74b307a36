/*
 * Holds a code, a name and a list of URL strings, and can be passed through a Parcel. The fields
 * are written and read in the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class CustomFromNetBean(
    var fileCode: String,
    var name: String,
    var sourceUrls: List<String>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileCode)
        parcel.writeString(name)
        // Written as a string list so that createStringArrayList can rebuild it as an ArrayList on
        // the reading side.
        parcel.writeStringList(sourceUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomFromNetBean> {
        override fun createFromParcel(parcel: Parcel): CustomFromNetBean {
            // Every !! throws if a null was written, because these fields cannot hold null.
            return CustomFromNetBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<CustomFromNetBean?> {
            return arrayOfNulls(size)
        }
    }
}
