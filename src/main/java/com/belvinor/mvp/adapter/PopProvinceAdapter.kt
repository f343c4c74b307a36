/*
 * Shows TwoLevelBean names in item_pop_province rows by writing each name into the item_province
 * text view. The holder finds that view once at creation. The field is nullable, so a layout
 * without item_province leaves rows blank rather than throwing.
 */
package com.belvinor.mvp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.TwoLevelBean

class PopProvinceAdapter(data: MutableList<TwoLevelBean>?) :
    BaseQuickAdapter<TwoLevelBean, PopProvinceAdapter.ElderProvinceViewHolder>(
        R.layout.item_pop_province, data
    ) {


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
