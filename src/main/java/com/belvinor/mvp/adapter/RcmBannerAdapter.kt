/*
 * Banner adapter that shows each RcmBannerBean as either an image card or an auto-playing video
 * card. getItemViewType picks the type from the bean's URLs, onCreateHolder inflates the matching
 * layout, and onBindView fills it in. For video cards, binding also replaces the shared GSY player
 * options, starts playback, sets a thumbnail and attaches the click listener given to setListener.
 * Every bound holder is recorded by position in holders.
 */
package com.belvinor.mvp.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.belvinor.R
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.utils.ImageUtils
import com.belvinor.videoplayer.BannerPLayer
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class RcmBannerAdapter(private val context: Context, dataList: ArrayList<RcmBannerBean>?) : BannerAdapter<RcmBannerBean, RecyclerView.ViewHolder>(dataList) {

    /**
     * SparseArray.append replaces an existing key, so rebinding a position keeps one holder per
     * position.
     */
    private val holders = SparseArray<RecyclerView.ViewHolder>()
    /**
     * When null, video cards get no click handler. Binding reads it, so it only reaches cards
     * bound after setListener.
     */
    private var listener: VideoHolderClickListener? = null

    fun setListener(listener: VideoHolderClickListener) {
        this.listener = listener
    }

    /**
     * Unknown view types fall back to the image layout, so only type 2 produces a VideoHolder.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view: View = BannerUtils.getView(parent!!, R.layout.rcm_banner_image)
                ImageHolder(view)
            }
            2 -> {
                val view: View = BannerUtils.getView(parent!!, R.layout.rcm_banner_video)
                VideoHolder(view)
            }
            else -> {
                val imageView: View = BannerUtils.getView(parent!!, R.layout.rcm_banner_image)
                ImageHolder(imageView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item: RcmBannerBean = getRealData(position)
        // Video only when there is a source but no image
        var type = 1
        // Worked cases: source "v" with image "" gives 2, and both non-empty gives 1. A null
        // imageUrl is not equal to "", so a bean with a source and a null image stays type 1.
        if ("" == item.sourceUrl || "" == item.imageUrl) {
            if ("" != item.sourceUrl) {
                type = 2
            }
        }
        return type
    }

    override fun onBindView(holder: RecyclerView.ViewHolder?, data: RcmBannerBean?, position: Int, size: Int) {
        holder?.let {
            when (it.itemViewType) {
                1 -> {
                    holder as ImageHolder
                    holders.append(position, holder)
                    data?.let {
                        it.imageUrl?.let { it1 ->
                            ImageUtils.showImageDefault(
                                context,
                                holder.imageView,
                                it1,
                                R.drawable.hor_logo_default
                            )
                        }
                    }
                    data?.name?.let { holder.title.text = it }
                }
                2 -> {
                    holder as VideoHolder
                    holders.append(position, holder)
                    val videoUrl: String? = data?.sourceUrl
                    val options = ArrayList<VideoOptionModel>()
                    // Assigning this list to GSYVideoManager replaces the manager-wide options, so
                    // it affects every player using that manager, not only this card.
                    options.add(VideoOptionModel(1, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,rtsp,rtmp"))
                    GSYVideoManager.instance().optionModelList = options
                    holder.player.setUp(videoUrl, true, null)
                    // Playback starts as soon as the card is bound.
                    holder.player.startPlayLogic()
                    // The click hands back the bean bound at this moment, which may be null.
                    listener?.let { l -> holder.layout.setOnClickListener { l.onClick(data) } }
                    // A new ImageView is built on each bind and installed as the player's
                    // thumbnail.
                    data?.imageUrl?.let {
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        ImageUtils.showImageDefault(context, imageView, it, R.drawable.hor_logo_default)
                        holder.player.thumbImageView = imageView
                    }
                    data?.name?.let { holder.title.text = it }
                }
            }
        }
    }

    /**
     * Receives clicks on video banner cards.
     */
    interface VideoHolderClickListener {
        fun onClick(bannerBean: RcmBannerBean?)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.rcm_image)
        var title: TextView = view.findViewById(R.id.rcm_title)
    }

    class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        var player: BannerPLayer = view.findViewById(R.id.rcm_player)
        var title: TextView = view.findViewById(R.id.rcm_title)
        var layout: LinearLayout = view.findViewById(R.id.rvm_video_layout)
    }
}
