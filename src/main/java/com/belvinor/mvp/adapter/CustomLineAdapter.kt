/*
 * Shows custom line paths, with every row labelled 自定义线路. The row whose item equals the current
 * ConstParams path is coloured orange and all other rows are white.
 */
package com.belvinor.mvp.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.constant.ConstParams

class CustomLineAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_custom_line, data
) {

    override fun convert(holder: BaseViewHolder, item: String) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_text, "自定义线路")
        // Both branches set a colour, so a recycled row never keeps an earlier highlight.
        if (if (ConstParams.getInstance().path == item) true else false) {
            holder.setTextColor(
                R.id.tv_text,
                ContextCompat.getColor(context, R.color.orange)
            )
        } else {
            holder.setTextColor(
                R.id.tv_text,
                ContextCompat.getColor(context, R.color.color_FFFFFF)
            )
        }
    }

}
