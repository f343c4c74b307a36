/*
 * Describes one editable line as either local text or an online source, and can be passed through
 * a Parcel. Its type picks the list item view type. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class CustomEditLineBean(
    val localSource: String?,
    val onlineSource: TelevisionSource?,
    var onlineShowUrl: String?="",
    val type: CustomTvType = CustomTvType.LOCAL,
) : Parcelable, MultiItemEntity {
    /**
     * The enum code becomes the adapter view type, so LOCAL gives 0 and ONLINE gives 1.
     */
    override val itemType: Int get() {
        return type.code
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localSource)
        // A 0/1 presence flag comes before the nested source, so the reader knows whether the
        // source's fields follow.
        if (onlineSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            onlineSource.writeToParcel(parcel, flags)
        }
        parcel.writeString(onlineShowUrl)
        // The enum is stored by name, so renaming a constant breaks reading parcels written
        // earlier.
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomEditLineBean> {
        override fun createFromParcel(parcel: Parcel): CustomEditLineBean {
            // The reads mirror the write order: localSource, the flag with an optional nested
            // source, onlineShowUrl, then the type name.
            return CustomEditLineBean(
                parcel.readString(),
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        TelevisionSource.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readString(),
                CustomTvType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CustomEditLineBean?> {
            return arrayOfNulls(size)
        }
    }
}
