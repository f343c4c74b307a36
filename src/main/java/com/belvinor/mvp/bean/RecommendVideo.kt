/*
 * Describes one recommended video and makes it Parcelable. writeToParcel writes channel_id with a
 * presence flag and then eight strings, and CREATOR reads them back in the same order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class RecommendVideo(
   var  channel_id:Int?,
   var  cover:String?, //图片地址
   var  description:String?,
   var  page:String?,
   var  params:String?,
   var  source_title:String?,
   var  uuid:String?,//唯一标识
   var  video_type:String?,
   var video_url:String?
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            // channel_id 7 writes 1 then 7. Null writes only 0, and createFromParcel then skips
            // the second read.
            if (channel_id==null) it.writeInt(0) else {
                it.writeInt(1)
                it.writeInt(channel_id!!)
            }
            // writeString accepts null, so the nullable strings need no flag.
            it.writeString(cover)
            it.writeString(description)
            it.writeString(page)
            it.writeString(params)
            it.writeString(source_title)
            it.writeString(uuid)
            it.writeString(video_type)
            it.writeString(video_url)
        }
    }

  companion object CREATOR : Parcelable.Creator<RecommendVideo> {
        override fun createFromParcel(parcel: Parcel): RecommendVideo {
            // Fields are read by position, so swapping two String fields here or in writeToParcel
            // would silently exchange their values.
            return RecommendVideo(
              if (parcel.readInt()==0) null else  parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RecommendVideo?> {
            return arrayOfNulls(size)
        }
    }
}
