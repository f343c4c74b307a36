/*
 * Carries one hot-list entry as a Parcelable. writeToParcel flattens every field in declaration
 * order, and CREATOR rebuilds the object by reading the same sequence back, so the two lists must
 * change together.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class RcmHotBean(
    var classificationId:Int?,
    var classificationName:String?,
    var columnId:Int?,
    var columnName:String?,
    var id:Int,
    var realTimeUrl:String?,
    var televisionCode:String,
    var fileCode:String,
    var televisionId:Int?,
    var televisionName:String?,
    var televisionPreview:String?
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A nullable Int is written as a flag, followed by the value only when present. For
            // example, classificationId 5 writes 1 then 5, while null writes a single 0.
            if (classificationId==null) writeInt(0) else {
                writeInt(1)
                writeInt(classificationId!!)
            }
            writeString(classificationName)
            if (columnId==null) writeInt(0) else {
                writeInt(1)
                writeInt(columnId!!)
            }
            writeString(columnName)
            // id is non-null, so it is written with no flag.
            writeInt(id)
            writeString(realTimeUrl)
            writeString(televisionCode)
            writeString(fileCode)
            if (televisionId==null) writeInt(0) else {
                writeInt(1)
                writeInt(televisionId!!)
            }
            writeString(televisionName)
            writeString(televisionPreview)
        }
    }

    companion object CREATOR : Parcelable.Creator<RcmHotBean> {
        override fun createFromParcel(parcel: Parcel): RcmHotBean {
            // Arguments are evaluated in order, so each read lines up with its matching write. A
            // flag of 0 yields null without consuming a value.
            return RcmHotBean(
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
               if (parcel.readInt()==0) null else  parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RcmHotBean?> {
            return arrayOfNulls(size)
        }
    }
}
