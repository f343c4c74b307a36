/*
 * Full-screen variant of the recommendation feed that registers only the content row type, using
 * item_full_tik_tok. It binds the title, type and cover image, with no ad rows, intro text or
 * extracted thumbnail frame. It reuses RecommendAdapter's type constant, so items must report
 * ITEM_TYPE_CONTENT to match the one registered layout.
 */
package com.belvinor.mvp.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.ImageUtils
import com.belvinor.R
import com.belvinor.mvp.bean.RecommendVideoBean

class RecommendFullAdapter :
    BaseMultiItemQuickAdapter<RecommendVideoBean, BaseViewHolder>(null), LoadMoreModule {

    init {
        addItemType(RecommendAdapter.ITEM_TYPE_CONTENT, R.layout.item_full_tik_tok)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendVideoBean) {
        // Only content rows are bound; no other branch exists.
        when (holder.itemViewType) {
            RecommendAdapter.ITEM_TYPE_CONTENT -> {
                val video = item.dataBean
                holder.setText(R.id.tv_title, video?.source_title)
                holder.setText(R.id.tv_subtitle, video?.video_type)
                holder.getViewOrNull<AppCompatImageView>(R.id.iv_cover)?.let {
                    ImageUtils.showImage(
                        it.context,
                        it,
                        video?.cover
                    )
                }

            }
        }

    }

}
