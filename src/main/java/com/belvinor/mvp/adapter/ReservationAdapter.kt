/*
 * Binds calendar entries to a list with two row layouts, chosen by each item's itemType. Type 0
 * rows show a formatted timestamp and two text fields, and type 1 rows show only the dataTime text
 * as a group header.
 */
package com.belvinor.mvp.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.DateUtil
import com.belvinor.R
import com.belvinor.mvp.bean.CalendarData

class ReservationAdapter(dataList: MutableList<CalendarData>?) : BaseMultiItemQuickAdapter<CalendarData, BaseViewHolder>(dataList) {

    init {
        // 0: content row, 1: classify header row
        addItemType(0, R.layout.item_reservation_content)
        addItemType(1, R.layout.item_reservation_classify)
    }

    override fun convert(holder: BaseViewHolder, item: CalendarData) {
        // Any itemType other than 0 or 1 falls through here, and no text is set.
        when (item.itemType) {
            0 -> {
                holder.setText(R.id.item_reservation_time, DateUtil.getTimeFormat(item.timeStamp))
                holder.setText(R.id.item_reservation_desc,item.title)
                holder.setText(R.id.item_reservation_title,item.desc)
            }
            1 -> {
                holder.setText(R.id.item_reservation_classify,item.dataTime)
            }
        }
    }
}
