/*
 * Holds one viewing-statistics record that is both mapped to the t_live_watch table through the
 * ahibernate annotations and passed between Android components as a Parcelable. writeToParcel
 * writes all 26 properties in constructor order, and createFromParcel reads them back by position
 * straight into the constructor. The two sequences must therefore keep the same order and the same
 * Int or String kind at every slot, or values land in the wrong fields.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

/**
 * Every constructor parameter has a default, so a blank record has id, classificationId, columnId,
 * duration, statisticsNo, televisionId and versionNo at 0, channelType, platformId and productId
 * at 1, and every string empty.
 */
@Table(name = "t_live_watch")
class LiveWatchBean(
    @Id
    @Column(name = "id")
    var id: Int = 0,
    @Column(name = "aaid")
    var aaid: String = "",
    @Column(name = "androidId")
    var androidId: String = "",
    @Column(name = "channelType")
    var channelType: Int = 1,
    @Column(name = "classificationId")
    var classificationId: Int = 0,//二级栏目id
    @Column(name = "columnId")
    var columnId: Int = 0,
    @Column(name = "deviceBrand")
    var deviceBrand: String = "",//设备品牌
    @Column(name = "deviceIdentification")
    var deviceIdentification: String = "",//设备标识
    @Column(name = "duration")
    var duration: Int = 0,//观看时长
    @Column(name = "endTime")
    var endTime: String = "",//观看结束时间
    @Column(name = "isp")
    var isp: String = "",//运营商
    @Column(name = "network")
    var network: String = "",//网络类型
    @Column(name = "oaid")
    var oaid: String = "",
    @Column(name = "platformId")
    var platformId: Int = 1,
    @Column(name = "productId")
    var productId: Int = 1,//产品ID
    @Column(name = "sign")
    var sign: String = "",//签名信息
    @Column(name = "startTime")
    var startTime: String = "",//观看开始时间
    @Column(name = "statisticsNo")
    var statisticsNo: Int = 0,//流水号
    @Column(name = "systemModel")
    var systemModel: String = "",//系统型号
    @Column(name = "systemVersion")
    var systemVersion: String = "",//系统版本
    @Column(name = "televisionId")
    var televisionId: Int = 0,//一级栏目id
    @Column(name = "terminal")
    var terminal: String = "",
    @Column(name = "vaid")
    var vaid: String = "",
    @Column(name = "versionNo")
    var versionNo: Int = 0,
    @Column(name = "province")
    var province: String = "",//省
    @Column(name = "city")
    var city: String = ""//市
) : Parcelable {
    // Returns 0 because no field is a file descriptor; every field is a plain Int or String.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order in createFromParcel. A field added, removed or moved
    // must change in both places.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(aaid)
        dest.writeString(androidId)
        dest.writeInt(channelType)
        dest.writeInt(classificationId)
        dest.writeInt(columnId)
        dest.writeString(deviceBrand)
        dest.writeString(deviceIdentification)
        dest.writeInt(duration)
        dest.writeString(endTime)
        dest.writeString(isp)
        dest.writeString(network)
        dest.writeString(oaid)
        dest.writeInt(platformId)
        dest.writeInt(productId)
        dest.writeString(sign)
        dest.writeString(startTime)
        dest.writeInt(statisticsNo)
        dest.writeString(systemModel)
        dest.writeString(systemVersion)
        dest.writeInt(televisionId)
        dest.writeString(terminal)
        dest.writeString(vaid)
        dest.writeInt(versionNo)
        dest.writeString(province)
        dest.writeString(city)
    }

    // The companion is named CREATOR so that Android's Parcelable machinery finds the static
    // creator field it looks up by that name.
    companion object CREATOR : Parcelable.Creator<LiveWatchBean> {
        /**
         * Kotlin evaluates arguments left to right, so each read fills the next constructor
         * parameter. Each !! throws NullPointerException if the parcel holds a null string at that
         * slot. Parcels written by writeToParcel never do, since every String property is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): LiveWatchBean {
            return LiveWatchBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Gives Android a typed array of nulls of the requested size for it to fill.
         */
        override fun newArray(size: Int): Array<LiveWatchBean?> {
            return arrayOfNulls(size)
        }
    }
}
