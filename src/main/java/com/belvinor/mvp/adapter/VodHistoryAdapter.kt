/*
 * Renders watch history rows with a poster, title, progress time, episode number and a checkbox
 * that shows only in manage mode. The custom holder looks up its views once, and convert fills
 * them on each bind.
 */
package com.belvinor.mvp.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.ImageUtils
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.belvinor.R
import com.belvinor.mvp.bean.VodHistory

class VodHistoryAdapter(dataList: MutableList<VodHistory>) : BaseQuickAdapter<VodHistory, VodHistoryAdapter.MyViewHolder>(R.layout.item_vod_history,dataList) {

    companion object

    /**
     * Each view may be null if the layout lacks its id, and convert skips null views through safe
     * calls.
     */
    class MyViewHolder(view: View) : BaseViewHolder(view) {
        var poster: ImageView? = view.findViewById(R.id.item_vod_history_image)
        var title: TextView? = view.findViewById(R.id.item_vod_history_title)
        var progress: TextView? = view.findViewById(R.id.item_vod_history_progress)
        var episode: TextView? = view.findViewById(R.id.item_vod_history_episode)
        var checkBox: CheckBox? = view.findViewById(R.id.item_history_cb)
    }

    /**
     * This is read during convert, so a change shows only on rows bound afterwards.
     */
    var isManageMode: Boolean = false

    override fun convert(holder: MyViewHolder, item: VodHistory) {
        ImageUtils.showImageCustomRoundDefault(context,holder.poster, item.poster, R.drawable.por_logo_default,5)
        holder.title?.text = item.title
        val progress = "观看至：${CommonUtil.stringForTime(item.progress)}"
        holder.progress?.text = progress
        // position is zero-based, so 0 shows as episode 1.
        val episode = "第${item.position + 1}集"
        holder.episode?.text = episode
        holder.checkBox?.visibility = if (isManageMode) View.VISIBLE else View.GONE
        // Only isSelected == 1 checks the box, and any other value unchecks it, which clears state
        // left over from a recycled row.
        holder.checkBox?.isChecked = item.isSelected == 1
    }
}
