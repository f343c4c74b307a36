/*
 * Describes a movie column with optional banner and theme lists and passes it between Android
 * components as a Parcelable. writeToParcel emits banners, code, id, name and themes in that
 * order, and createFromParcel consumes the same sequence. Each list item is handed to BannerBean
 * or Theme, so those types must read back exactly what they wrote. A null list and an empty list
 * stay distinct after a round trip: null writes flag 0, while empty writes flag 1 and size 0.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class MovieColumnBean(
    var banners: List<BannerBean>?,
    var code: String,
    var id: Int,
    var name: String,
    var themes: List<Theme>?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<MovieColumnBean> {
        // Each list is stored as a presence flag, then its size and its items
        override fun createFromParcel(parcel: Parcel): MovieColumnBean {
            // Kotlin evaluates these arguments left to right, which keeps the reads in write
            // order; reordering them would misread the parcel.
            return MovieColumnBean(
                if (parcel.readInt() != 0) List(parcel.readInt()) { BannerBean.CREATOR.createFromParcel(parcel) } else null,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) List(parcel.readInt()) { Theme.CREATOR.createFromParcel(parcel) } else null
                )
        }

        override fun newArray(size: Int): Array<MovieColumnBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(null == banners){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(banners!!.size)
            for (banner in banners!!){
                banner.writeToParcel(parcel,flags)
            }
        }
        parcel.writeString(code)
        parcel.writeInt(id)
        parcel.writeString(name)
        if(null == themes){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(themes!!.size)
            for (theme in themes!!){
                theme.writeToParcel(parcel,flags)
            }
        }
    }
}
