/*
 * Holds one row of a multi-type calendar list. The three-argument constructor builds an entry row
 * with item type 0, and the single-string constructor builds a date row with item type 1. itemType
 * reports that value to the multi-item adapter, which picks the row layout from it.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class CalendarData() : Parcelable, MultiItemEntity {
    var title: String = ""
    var desc: String = ""
    var dataTime: String = ""
    /**
     * Only the secondary constructors set this, so an instance from the no-argument constructor
     * keeps 0 and counts as an entry row.
     */
    private var type = 0
    var timeStamp: Long = 0L

    constructor(title: String, desc: String, timeStamp: Long) : this() {
        this.title = title
        this.desc = desc
        this.timeStamp = timeStamp
        type = 0
    }

    constructor(dataTime: String) : this() {
        this.dataTime = dataTime
        type = 1
    }

    override val itemType: Int get() {
        return type
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CalendarData> {
        override fun createFromParcel(parcel: Parcel): CalendarData {
            parcel.readInt()
            return CalendarData()
        }

        override fun newArray(size: Int): Array<CalendarData?> {
            return arrayOfNulls(size)
        }
    }
}
