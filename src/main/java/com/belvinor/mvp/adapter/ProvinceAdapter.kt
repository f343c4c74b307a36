/*
 * Writes each TwoLevelBean's name into the item_province text view of an item_province row. The
 * holder finds the view once when it is created. Because the field is nullable, binding does
 * nothing if the layout lacks that id.
 */
package com.belvinor.mvp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.TwoLevelBean

class ProvinceAdapter(data: MutableList<TwoLevelBean>?) : BaseQuickAdapter<TwoLevelBean, ProvinceAdapter.ElderProvinceViewHolder>(
    R.layout.item_province, data
){

    override fun convert(holder: ElderProvinceViewHolder, item: TwoLevelBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: ElderProvinceViewHolder, item: TwoLevelBean) {
        val name = item.name
        holder.provinceTv?.text = name
    }

    class ElderProvinceViewHolder(view: View) : BaseViewHolder(view) {
        var provinceTv: TextView? = view.findViewById(R.id.item_province)
    }

}
