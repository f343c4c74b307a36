/*
 * Describes one keyboard key as its text plus its kind. It can be passed in a Parcel and shown as
 * one of several item types in a list.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *Note:键盘数据
 */
class KeyboardBean constructor(val keyEvent: String, val keyType: KeyType = KeyType.NORMAL) :
    Parcelable,
    MultiItemEntity {
    /**
     * The view type is the kind's code, so NORMAL, DELETE and EMPTY keys map to types 0, 1 and 2.
     */
    override val itemType: Int get() {
        return keyType.code
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keyEvent)
        // This writes the enum name, not its code, so renaming a KeyType constant breaks parcels
        // written before the rename.
        parcel.writeString(keyType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyboardBean> {
        override fun createFromParcel(parcel: Parcel): KeyboardBean {
            // Reads the text and then the kind name, in write order; a null string throws at !!,
            // and an unknown name makes valueOf throw.
            val keyboardBean =
                KeyboardBean(parcel.readString()!!, KeyType.valueOf(parcel.readString()!!))
            return keyboardBean
        }

        override fun newArray(size: Int): Array<KeyboardBean?> {
            return arrayOfNulls(size)
        }
    }
}
