/*
 * Carries one ad from the app's ad server and makes it Parcelable so it can be passed between
 * components. writeToParcel and the parcel constructor must keep the same field order, style first
 * and id last. A change to one without the other shifts every later field. Nullable Ints go
 * through writeValue/readValue so a null survives the trip.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One ad of the app's own ad server. materialType 1 is an image, otherwise a video at
 * materialUrl; the state and type flags enable click-anywhere (1), shake (1) and the detail button
 * (clickTriggerType 2); buttonCloseTime is in seconds.
 */
class AdInfoBean() : Parcelable {
    /** Set on every ad the server has; a reply without it holds no ad. */
    var id: String? = null
    var style: Int? = null
    var title: String? = null
    var introduction: String? = null
    var buttonText: String? = null
    var developer: String? = null
    var appVersion: String? = null
    var materialType: Int? = null
    var materialUrl: String? = null
    var jumpUrl: String? = null
    var privacyAgreementUrl: String? = null
    var permissionUrl: String? = null
    var productFunctionUrl: String? = null
    var arbitraryClickJumpState: Int? = null
    var shakeState: Int? = null
    var clickTriggerType: Int? = null
    var buttonCloseTime: Int? = null

    constructor(parcel: Parcel) : this() {
        // Reads follow the exact order of writeToParcel. readValue returns null for a value
        // written as null, which the Int? cast keeps.
        style = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readString()
        introduction = parcel.readString()
        buttonText = parcel.readString()
        developer = parcel.readString()
        appVersion = parcel.readString()
        materialType = parcel.readValue(Int::class.java.classLoader) as Int?
        materialUrl = parcel.readString()
        jumpUrl = parcel.readString()
        privacyAgreementUrl = parcel.readString()
        permissionUrl = parcel.readString()
        productFunctionUrl = parcel.readString()
        arbitraryClickJumpState = parcel.readValue(Int::class.java.classLoader) as Int?
        shakeState = parcel.readValue(Int::class.java.classLoader) as Int?
        clickTriggerType = parcel.readValue(Int::class.java.classLoader) as Int?
        buttonCloseTime = parcel.readValue(Int::class.java.classLoader) as Int?
        id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so a null Int is stored as null; writeInt
        // could not carry a null.
        parcel.writeValue(style)
        parcel.writeString(title)
        parcel.writeString(introduction)
        parcel.writeString(buttonText)
        parcel.writeString(developer)
        parcel.writeString(appVersion)
        parcel.writeValue(materialType)
        parcel.writeString(materialUrl)
        parcel.writeString(jumpUrl)
        parcel.writeString(privacyAgreementUrl)
        parcel.writeString(permissionUrl)
        parcel.writeString(productFunctionUrl)
        parcel.writeValue(arbitraryClickJumpState)
        parcel.writeValue(shakeState)
        parcel.writeValue(clickTriggerType)
        parcel.writeValue(buttonCloseTime)
        // id is written last, matching the last read in the parcel constructor.
        parcel.writeString(id)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<AdInfoBean> {
        override fun createFromParcel(parcel: Parcel): AdInfoBean {
            return AdInfoBean(parcel)
        }

        /**
         * The array starts with every slot null, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<AdInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
