/*
 * Holds a file record of code, id, url and version number and makes it Parcelable, so CREATOR can
 * rebuild it from the exact field sequence that writeToParcel emits.
 */
package com.belvinor.mvp.bean.television

import android.os.Parcel
import android.os.Parcelable

/**
 * 文件信息.
 */
data class FileInfoBean(
        var code: String,
        var id: Int,
        var url: String,
        var versionNo: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileInfoBean> =
                object : Parcelable.Creator<FileInfoBean> {
                    override fun createFromParcel(parcel: Parcel): FileInfoBean {
                        // Fields are read in the order writeToParcel writes them; a null string
                        // here throws instead of giving a null code or url.
                        val code = parcel.readString()!!
                        val id = parcel.readInt()
                        val url = parcel.readString()!!
                        val versionNo = parcel.readInt()
                        return FileInfoBean(code, id, url, versionNo)
                    }

                    override fun newArray(size: Int): Array<FileInfoBean?> {
                        return arrayOfNulls(size)
                    }

                }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Keep this order in step with createFromParcel.
            writeString(code)
            writeInt(id)
            writeString(url)
            writeInt(versionNo)
        }
    }
}
