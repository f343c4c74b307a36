/*
 * Carries one custom channel entry, with its group, column and source list, through Android
 * Parcels. writeToParcel writes the scalar fields in declaration order, then a presence flag, a
 * count and each TelevisionSource. CREATOR.createFromParcel reads them back in exactly that order,
 * so a change to either side must be mirrored in the other.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 在线定制频道bean
 *
 */
data class OnlineCustomBean(
        var classificationId: Int, //频道分组id
        var classificationName: String, //频道分组名称
        var columnId: Int, //频道所属的栏目id
        var fileCode: String, //频道的文件CODE
        var id: Int, //频道id
        var userTelevisionId: Int, //用户和频道关系的id
        var televisionId: Int, //频道Id
        var televisionCode: String, //频道CODE
        var name: String?, //频道请求字段
        var televisionName: String, //频道名称(代名称：不可更改)
        var televisionSourceList: List<TelevisionSource>? //频道的源地址
) : Parcelable {
    override fun describeContents(): Int  = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(classificationId)
        out.writeString(classificationName)
        out.writeInt(columnId)
        out.writeString(fileCode)
        out.writeInt(id)
        out.writeInt(userTelevisionId)
        out.writeInt(televisionId)
        out.writeString(televisionCode)
        out.writeString(name)
        out.writeString(televisionName)
        // A null list is written as a 0 flag with no count, so it is restored as null rather than
        // an empty list; a non-null list, even an empty one, writes 1 and then its size.
        if (televisionSourceList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(televisionSourceList!!.size);
            for (bean in televisionSourceList!!) {
                // Each source writes its own fields in place, so the reader must call
                // TelevisionSource.CREATOR once per counted entry to stay aligned.
                bean.writeToParcel(out, flags);
            }
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineCustomBean> = object : Parcelable.Creator<OnlineCustomBean> {
            override fun createFromParcel(parcel: Parcel): OnlineCustomBean {
                val classificationId: Int = parcel.readInt()
                // These strings are non-null in the class, so the !! expects the writer never to
                // have stored null for them; name is the only string read as nullable.
                val classificationName: String = parcel.readString()!!
                val columnId: Int = parcel.readInt()
                val fileCode: String = parcel.readString()!!
                val id: Int = parcel.readInt()
                val userTelevisionId: Int = parcel.readInt()
                val televisionId: Int = parcel.readInt()
                val televisionCode: String = parcel.readString()!!
                val name: String? = parcel.readString()
                val televisionName: String = parcel.readString()!!
                var televisionSourceList: ArrayList<TelevisionSource>? = null
                if (parcel.readInt() != 0) {
                    // For example, a list of two sources is read as flag 1, count 2, then two
                    // createFromParcel calls.
                    val s = parcel.readInt()
                    televisionSourceList= ArrayList<TelevisionSource>(s)
                    for (i in 0 until s) {
                        televisionSourceList.add(TelevisionSource.CREATOR.createFromParcel(parcel))
                    }
                }
                return OnlineCustomBean(
                        classificationId,
                        classificationName,
                        columnId,
                        fileCode,
                        id,
                        userTelevisionId,
                        televisionId,
                        televisionCode,
                        name,
                        televisionName,
                        televisionSourceList)
            }

            override fun newArray(size: Int): Array<OnlineCustomBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
