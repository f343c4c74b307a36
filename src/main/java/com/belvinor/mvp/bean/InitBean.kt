/*
 * Holds initialization settings and moves them through an Android Parcel so the object can be
 * passed between components. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. A Parcel carries no field names, so
 * the two methods must always be changed together. Each nullable list is written as a 0/1 marker
 * int, then a size, then each element written by AdMedia or Tab itself.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 初始化
 */
class InitBean(
    var adDownloadStatus: Int,
    var adMedias: List<AdMedia>?,
    var openAbTest: Int,
    var appIconType: Int,
    var gamePageSwitch:String?,
    //更新低版本IP地址
    var ipUrl: String?,
    var moreTabColumnNum: Int,
    var moreTabLineNum: Int,
    var pageTopType: Int,
    var payFailInteractSwitch: String?,
    var reportTime: Int,
    var shareUrl: String,
    var skinUrl: String?,
    var tabs: List<Tab>?,
    var televisionMaintainStatus:Int,
    var televisionMaintainContent:String?,
    //推荐页搜索框开关
    var televisionSearchSwitch: String,
    var reportOutPlayInteractSwitch: String,
    var reportPasteEventSwitch: String,
    //安装包打包异常通知（打包后台有值时进行上报）
    var reportPackageErrorSwitch: String
) : Parcelable {

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adDownloadStatus)
        // Marker 0 means a null list. Marker 1 is followed by the size and the elements, so an
        // empty list writes 1 then 0 and reads back as an empty list, not null.
        if (adMedias == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(adMedias!!.size)
            for (media in adMedias!!) {
                // Each media writes its own fields inline, so AdMedia.CREATOR must consume exactly
                // those bytes at the same point when reading.
                media.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(openAbTest)
        parcel.writeInt(appIconType)
        // writeString accepts null, so nullable strings such as this one come back as null.
        parcel.writeString(gamePageSwitch)
        parcel.writeString(ipUrl)
        parcel.writeInt(moreTabColumnNum)
        parcel.writeInt(moreTabLineNum)
        parcel.writeInt(pageTopType)
        parcel.writeString(payFailInteractSwitch)
        parcel.writeInt(reportTime)
        parcel.writeString(shareUrl)
        parcel.writeString(skinUrl)
        // Tabs use the same marker scheme; two tabs write 1, 2, then both tabs' fields in list
        // order.
        if (tabs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tabs!!.size)
            for (tab in tabs!!) {
                tab.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(televisionMaintainStatus)
        parcel.writeString(televisionMaintainContent)
        parcel.writeString(televisionSearchSwitch)
        parcel.writeString(reportOutPlayInteractSwitch)
        parcel.writeString(reportPasteEventSwitch)
        parcel.writeString(reportPackageErrorSwitch)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Parcelable types.
     */
    companion object CREATOR : Parcelable.Creator<InitBean> {
        override fun createFromParcel(parcel: Parcel): InitBean {
            val adDownloadStatus = parcel.readInt()
            // Any marker other than 0 is treated as present, so the size int is read next.
            val adMedias = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val medias = ArrayList<AdMedia>(size)
                for (i in 0 until size) {
                    medias.add(AdMedia.CREATOR.createFromParcel(parcel))
                }
                medias
            }
            val openAbTest = parcel.readInt()
            val appIconType = parcel.readInt()
            val gamePageSwitch = parcel.readString()
            val ipUrl = parcel.readString()
            val moreTabColumnNum = parcel.readInt()
            val moreTabLineNum = parcel.readInt()
            val pageTopType = parcel.readInt()
            val payFailInteractSwitch = parcel.readString()
            val reportTime = parcel.readInt()
            // shareUrl is non-null in the constructor, so a null string here throws
            // NullPointerException instead of building the bean.
            val shareUrl = parcel.readString()!!
            val skinUrl = parcel.readString()
            val tabs = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<Tab>(size)
                for (i in 0 until size) {
                    list.add(Tab.CREATOR.createFromParcel(parcel))
                }
                list
            }

            val televisionMaintainStatus = parcel.readInt()
            val televisionMaintainContent = parcel.readString()
            // The four switch strings are non-null properties, so each read is forced non-null
            // like shareUrl.
            val televisionSearchSwitch = parcel.readString()!!
            val reportOutPlayInteractSwitch = parcel.readString()!!
            val reportPasteEventSwitch = parcel.readString()!!
            val reportPackageErrorSwitch = parcel.readString()!!
            // Values go to the constructor positionally, and read order matches both write order
            // and parameter order.
            return InitBean(
                adDownloadStatus,
                adMedias,
                openAbTest,
                appIconType,
                gamePageSwitch,
                ipUrl,
                moreTabColumnNum,
                moreTabLineNum,
                pageTopType,
                payFailInteractSwitch,
                reportTime,
                shareUrl,
                skinUrl,
                tabs,
                televisionMaintainStatus,
                televisionMaintainContent,
                televisionSearchSwitch,
                reportOutPlayInteractSwitch,
                reportPasteEventSwitch,
                reportPackageErrorSwitch
            )
        }

        /**
         * Part of the Creator contract: returns an array of the given size filled with nulls.
         */
        override fun newArray(size: Int): Array<InitBean?> {
            return arrayOfNulls(size)
        }
    }

}
