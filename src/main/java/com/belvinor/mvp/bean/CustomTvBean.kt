/*
 * Wraps either a local or an online custom entry, tagged with a CustomTvType, for a multi-type
 * list and for passing through a Parcel. Each nested bean is written after a 0/1 presence flag,
 * and the type name is written last.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class CustomTvBean(
    val localCustom: LocalCustomBean?,
    val onlineCustom: OnlineCustomBean?,
    val type: CustomTvType = CustomTvType.LOCAL
) : Parcelable, MultiItemEntity {
    /**
     * The type code doubles as the adapter view type, giving LOCAL 0 and ONLINE 1.
     */
    override val itemType: Int get() {
        return type.code
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, with local null and online set, the parcel holds 0, then 1, then the online
        // fields, then "ONLINE".
        if (localCustom == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1)
            localCustom.writeToParcel(parcel, flags)
        }

        if (onlineCustom == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1)
            onlineCustom.writeToParcel(parcel, flags)
        }
        // Stored by name, so renaming an enum constant breaks parcels that already exist.
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomTvBean> {
        override fun createFromParcel(parcel: Parcel): CustomTvBean {
            // The read order must match writeToParcel exactly, because a skipped flag would shift
            // every later read.
            return CustomTvBean(
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        LocalCustomBean.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        OnlineCustomBean.CREATOR.createFromParcel(parcel)
                    }
                },
                CustomTvType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CustomTvBean?> {
            return arrayOfNulls(size)
        }
    }
}
