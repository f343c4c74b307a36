/*
 * Feed adapter with two row types: ad rows rendered through AdHelperHybridExpress, and video rows
 * showing text, a cover and a thumbnail frame. For the thumbnail, convert fetches the video URL
 * with OkHttpUtils. CoverCallback then picks a segment and calls loadCover, which decodes a frame
 * on a background thread and posts it to the UI thread. The thumb view's R.id.thumb tag holds the
 * video last bound to it, so a recycled view drops frames meant for an earlier video.
 */
package com.belvinor.mvp.adapter

import android.media.MediaMetadataRetriever
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.ImageUtils
import com.commonlib.utils.OkHttpUtils
import com.belvinor.R
import com.belvinor.ad.hybrid.AdHelperHybridExpress
import com.belvinor.mvp.bean.RecommendVideoBean

/**
 * The list starts as null and items arrive later. mActivity is needed to show ads and to post
 * decoded frames.
 */
class RecommendAdapter(val mActivity: FragmentActivity?) :
    BaseMultiItemQuickAdapter<RecommendVideoBean, BaseViewHolder>(null), LoadMoreModule {

    companion object {
        /**
         * Row type values that each RecommendVideoBean reports, each mapped to its layout in init.
         */
        const val ITEM_TYPE_AD = 0
        const val ITEM_TYPE_CONTENT = 1
    }

    init {
        addItemType(ITEM_TYPE_AD, R.layout.item_tik_tok_ad)
        addItemType(ITEM_TYPE_CONTENT, R.layout.item_tik_tok)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendVideoBean) {
        when (holder.itemViewType) {
            ITEM_TYPE_AD -> {
                val adBean = item.adBean
                val container = holder.getViewOrNull<FrameLayout>(R.id.container)
                // With no activity, the ad container is left empty.
                mActivity?.let {
                    AdHelperHybridExpress.show(
                        item.adProviderType,
                        it,
                        adBean,
                        container,
                        null
                    )
                }
            }
            ITEM_TYPE_CONTENT -> {
                val video = item.dataBean
                holder.setText(R.id.tv_title, video?.source_title)
                holder.setText(R.id.tv_subtitle, video?.video_type)
                holder.setText(R.id.tv_intro, video?.description)

                holder.getViewOrNull<AppCompatImageView>(R.id.iv_cover)?.let {
                    ImageUtils.showImage(
                        it.context,
                        it,
                        video?.cover
                    )
                }

                val thumb: AppCompatImageView? =
                    holder.getViewOrNull<AppCompatImageView>(R.id.thumb)
                thumb?.let {
                    // A black placeholder clears any frame left from a previous binding until the
                    // new one arrives.
                    it.setImageResource(R.color.black)
                    // Records which video this view now shows; loadCover compares against this
                    // exact object.
                    it.setTag(R.id.thumb, video)
                    OkHttpUtils.get(
                        video?.video_url,
                        CoverCallback(
                            video,
                            this@RecommendAdapter,
                            it
                        )
                    )
                }
            }
        }

    }

    /**
     * Starts a new thread for each call. The frame is only shown if owner is the same object still
     * stored in the view's R.id.thumb tag.
     */
    internal fun loadCover(imageView: ImageView, path: String, owner: Any?) {
        Thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path, emptyMap())
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the start of the segment.
                val frameAtTime = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                mActivity?.runOnUiThread {
                    // Identity check: if the view was rebound to another video during decoding,
                    // this frame is discarded.
                    if (imageView.getTag(R.id.thumb) !== owner) return@runOnUiThread
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.setImageBitmap(frameAtTime)
                }
            } catch (e: Exception) {
                // On failure the error is only printed, and the thumbnail stays black.
                e.printStackTrace()

            } finally {
                // Runs on every path, including failure.
                retriever.release()
            }
        }.start()
    }

}
