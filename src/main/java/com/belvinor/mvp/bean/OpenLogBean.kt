/*
 * Maps one row of the t_app_start_report table, describing a single app start. It holds device
 * identifiers, brand, network and ISP, system model and version, the app version, and the open
 * time and duration. Every string field is nullable and starts as null. The Parcelable side writes
 * one int and reads it back into a brand-new instance. So after a trip through a Parcel every
 * field is back at its default (null or 0), and only the object's existence survives.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

@Table(name = "t_app_start_report")
class OpenLogBean() : Parcelable {
    @Id
    @Column(name = "id")
    var id: Int = 0

    @Column(name = "aaid")
    var aaid: String? = null

    @Column(name = "androidId")
    var androidId: String? = null

    @Column(name = "deviceBrand")
    var deviceBrand: String? = null

    @Column(name = "isp")
    var isp: String? = null

    @Column(name = "network")
    var network: String? = null

    @Column(name = "oaid")
    var oaid: String? = null

    @Column(name = "openDuration")
    var openDuration: Long = 0

    @Column(name = "openTime")
    var openTime: String? = null

    @Column(name = "systemModel")
    var systemModel: String? = null

    @Column(name = "systemVersion")
    var systemVersion: String? = null

    @Column(name = "vaid")
    var vaid: String? = null

    @Column(name = "versionNo")
    var versionNo: String? = null

    // Only a marker is parcelled; the fields are not
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this companion up by its CREATOR name when it unparcels the class.
     */
    companion object CREATOR : Parcelable.Creator<OpenLogBean> {
        override fun createFromParcel(parcel: Parcel): OpenLogBean {
            // The marker is read and thrown away only to move the parcel position past the single
            // int that writeToParcel wrote.
            parcel.readInt()
            return OpenLogBean()
        }

        override fun newArray(size: Int): Array<OpenLogBean?> {
            return arrayOfNulls(size)
        }
    }

}
