/*
 * Search history row stored in the t_search_history table and passed between Android components as
 * a Parcelable. Its id, name and search time are written and read in that fixed order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

/**
 * searchTime defaults to the current time in milliseconds at the moment the object is built, not
 * when it is saved.
 */
@Table(name = "t_search_history")
class SearchHistory(
        @Id
        @Column(name = "id") var id: Int = 0,
        @Column(name = "name") var name: String = "",
        @Column(name = "search_time") var searchTime: Long = System.currentTimeMillis()
) : Parcelable {

        /**
         * This write order must match the argument order read in createFromParcel, or values land
         * in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(name)
                parcel.writeLong(searchTime)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SearchHistory> {
                override fun createFromParcel(parcel: Parcel): SearchHistory {
                        // A null name in the parcel fails the non-null assertion.
                        return SearchHistory(
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readLong())
                }

                override fun newArray(size: Int): Array<SearchHistory?> {
                        return arrayOfNulls(size)
                }
        }
}
