/*
 * Drives a password keypad grid with three key kinds, each with its own layout. Normal keys show
 * their keyEvent text. Empty and delete keys get no binding and rely on their layouts alone.
 */
package com.belvinor.mvp.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.KeyType
import com.belvinor.mvp.bean.KeyboardBean

class KeyBoardAdapter(dataList: MutableList<KeyboardBean>?) : BaseMultiItemQuickAdapter<KeyboardBean, BaseViewHolder>(
    dataList
) {
    init {
        addItemType(KeyType.NORMAL.code, R.layout.item_password_normal)
        addItemType(KeyType.EMPTY.code, R.layout.item_password_empty)
        addItemType(KeyType.DELETE.code, R.layout.item_password_delete)
    }

    override fun convert(holder: BaseViewHolder, item: KeyboardBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: KeyboardBean) {
        // Only NORMAL keys have a label view to fill.
        if (item.itemType == KeyType.NORMAL.code) {
            holder.setText(R.id.tv_normal_key, item.keyEvent)
        }
    }

}
