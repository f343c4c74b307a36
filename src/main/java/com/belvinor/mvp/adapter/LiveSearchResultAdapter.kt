/*
 * Shows live channel search results with a logo, title and subtitle. It mixes in LoadMoreModule so
 * the list can page in more results through the library's load-more support.
 */
package com.belvinor.mvp.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.ImageUtils
import com.belvinor.R
import com.belvinor.mvp.bean.LiveSearchBean

class LiveSearchResultAdapter : BaseQuickAdapter<LiveSearchBean, BaseViewHolder>(
    R.layout.live_list_item
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LiveSearchBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: LiveSearchBean) {

        // The shared live_list_item layout has a yugao view, and search rows always hide it.
        holder.setGone(R.id.live_list_item_yugao, true)

        // The logo is loaded only if the layout has this view, with channel_logo_default passed as
        // the fallback image.
        holder.getViewOrNull<ImageView>(R.id.live_list_item_logo)?.let {
            ImageUtils.showImageDefault(context, it, item.icon, R.drawable.channel_logo_default)
        }
        holder.setText(R.id.live_list_item_title, item.name)
        holder.setText(R.id.live_list_item_content, item.subTitle)
    }

}
