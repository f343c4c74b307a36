/*
 * Binds ActionBean entries to item_banquan_error rows.
 */
package com.belvinor.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.ActionBean

/**
 * 版权提示弹窗里的观看方式列表，每行显示一个方式的名称
 */
class BanQuanErrorAdapter(data: MutableList<ActionBean>?) : BaseQuickAdapter<ActionBean, BaseViewHolder>(
    R.layout.item_banquan_error, data
) {

    /**
     * Only the name is shown; the layout's other views keep their defaults.
     */
    override fun convert(holder: BaseViewHolder, item: ActionBean) {
        holder.setText(R.id.banquan_error_item_name, item.name)
    }
}
