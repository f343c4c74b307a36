/*
 * Wraps a list of live entries and parcels it as a count followed by each entry's own fields.
 * Reading takes the count and then rebuilds that many entries with LiveBean's creator.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 *Note:直播列表bean
 */
class LiveListBean(
    var liveBeans: ArrayList<LiveBean>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader knows how many entries follow; for example, three
        // entries write 3 and then three LiveBean blocks.
        parcel.writeInt(liveBeans.size)
        liveBeans.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LiveListBean> {
        override fun createFromParcel(parcel: Parcel): LiveListBean {
            // A count of 0 skips the loop and yields an empty list.
            val size = parcel.readInt()
            val arrayList = ArrayList<LiveBean>(size)
            for (i in 0 until size) {
                // Each call consumes exactly the fields that one LiveBean.writeToParcel wrote.
                val createFromParcel = LiveBean.CREATOR.createFromParcel(parcel)
                arrayList.add(createFromParcel)
            }
            return LiveListBean(
                arrayList
            )
        }

        override fun newArray(size: Int): Array<LiveListBean?> {
            return arrayOfNulls(size)
        }
    }
}
