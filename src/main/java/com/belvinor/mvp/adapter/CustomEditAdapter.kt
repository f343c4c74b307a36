/*
 * Lists the source links of one custom channel being edited. Each row is labelled by its position
 * and shows either its local or its online URL. Deleting a row only removes it from the adapter's
 * in-memory list. The play button opens LivePlayerActivity on that row's URL, with the channel
 * name as the title.
 */
package com.belvinor.mvp.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R
import com.belvinor.mvp.bean.CustomEditLineBean
import com.belvinor.mvp.bean.CustomTvType
import com.belvinor.mvp.view.activity.LivePlayerActivity

class CustomEditAdapter(
    data: MutableList<CustomEditLineBean>?,
    val channelName: String
) : BaseMultiItemQuickAdapter<CustomEditLineBean, BaseViewHolder>(data) {
    init {
        addItemType(CustomTvType.LOCAL.code, R.layout.item_custom_edit)
        addItemType(CustomTvType.ONLINE.code, R.layout.item_custom_edit)
    }

    override fun convert(holder: BaseViewHolder, item: CustomEditLineBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: CustomEditLineBean) {
        val lineTv = holder.getView<TextView>(R.id.item_custom_edit_line)
        val urlTv = holder.getView<TextView>(R.id.item_custom_edit_url)

        val delIv = holder.getView<ImageView>(R.id.item_custom_edit_del)
        val playIv = holder.getView<ImageView>(R.id.item_custom_edit_play)

        // The label is 1-based: the third item in data shows 链接3：. Deletes call
        // notifyDataSetChanged, so the rows after a deleted one are relabelled.
        lineTv.text = "链接${data.indexOf(item) + 1}："

        // The URL is captured on each bind, so the play click uses the same URL the row displays.
        val url = when (item.type) {
            CustomTvType.LOCAL -> {
                item.localSource
            }

            CustomTvType.ONLINE -> {
                item.onlineShowUrl
            }
        }
        urlTv.text = url
        delIv.setOnClickListener {
            data.remove(item)
            notifyDataSetChanged()
        }

        playIv.setOnClickListener {
            val intent = Intent(context, LivePlayerActivity::class.java)
            intent.putExtra("path", url)
            intent.putExtra("from", "自定义")
            intent.putExtra("title", channelName)
            intent.putExtra("playerType", "customTvManyLine")
            context.startActivity(intent)
        }
    }

}
