/*
 * Wraps a list of RcmHotBean for Parcel transfer. It writes the element count first and then each
 * element's fields inline, and createFromParcel reads them back in that order.
 */
package com.belvinor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class RcmHotListBean(
    var listBean:ArrayList<RcmHotBean>
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            val s=listBean.size
            // Items carry no separators, so the reader relies on this count. An empty list writes
            // only 0.
            it.writeInt(s)
            repeat(s,{
              listBean[it].writeToParcel(parcel,flags)
            })
        }
    }

    companion object{
        @JvmField
        val CREATOR=object : Parcelable.Creator<RcmHotListBean>{
            override fun createFromParcel(parcel: Parcel): RcmHotListBean {
                return RcmHotListBean(
                    parcel.run {
                        val s=this.readInt()
                        ArrayList<RcmHotBean>(s).also {
                            i -> repeat(s,{
                            i.add(RcmHotBean.createFromParcel(this))})
                        }
                    })
            }

            override fun newArray(size: Int): Array<RcmHotListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
