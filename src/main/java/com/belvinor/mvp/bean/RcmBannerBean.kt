/*
 * Moves one banner record across Android component or process boundaries through a Parcel.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in that
 * same order, so the two methods must always change together. Each nullable Int goes out as a
 * presence flag (0 or 1), followed by its value only when the flag is 1. Strings are written
 * directly, because Parcel's string calls already carry null.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class RcmBannerBean(
    var classificationId: Int?,
    var classificationName: String?,
    var columnId: Int?,
    var columnName: String?,
    var id: Int,
    var imageUrl: String?,
    var name: String,
    var sourceUrl: String?,
    var tabId: Int?,
    var tabName: String?,
    var televisionCode: String?,
    var fileCode: String?,
    var televisionId: Int?,
    var televisionName: String?,
    var url: String?,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<RcmBannerBean> {
        override fun createFromParcel(source: Parcel): RcmBannerBean {
            // The arguments follow writeToParcel's order. Each `if (readInt() == 0) null else
            // readInt()` reads the flag first and reads the value only when the flag is 1. name is
            // asserted non-null, so a parcel holding a null string in that position throws here.
            return RcmBannerBean(
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString()!!,
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<RcmBannerBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: columnId = 7 writes 1 and then 7, while null writes a single 0. The reader must
        // not consume a value after a 0.
        if (classificationId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(classificationId!!)
        }
        dest.writeString(classificationName)
        if (columnId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(columnId!!)
        }
        dest.writeString(columnName)
        // id and name are non-nullable, so they are written without a presence flag.
        dest.writeInt(id)
        dest.writeString(imageUrl)
        dest.writeString(name)
        dest.writeString(sourceUrl)
        if (tabId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(tabId!!)
        }
        dest.writeString(tabName)
        dest.writeString(televisionCode)
        dest.writeString(fileCode)
        if (televisionId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(televisionId!!)
        }
        dest.writeString(televisionName)
        dest.writeString(url)
    }
}
