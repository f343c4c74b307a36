/*
 * Shows one text row per online custom entry, using its name or a fallback.
 */
package com.belvinor.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.OnlineCustomBean

class SearchTvAdapter(data: MutableList<OnlineCustomBean>?): BaseQuickAdapter<OnlineCustomBean, BaseViewHolder>(
    R.layout.item_search_tv, data){
    override fun convert(holder: BaseViewHolder, item: OnlineCustomBean) {
        // The name is trimmed, and only a null name falls back to televisionName, so a blank name
        // shows empty text.
        holder.setText(R.id.item_search_tv_name,item.name?.trim() ?: item.televisionName)
    }
}
